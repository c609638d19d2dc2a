/*
 * Tests the BrowserView activity under Robolectric, checking how an address passed in or typed is
 * turned into a page load. Each test builds a fresh activity through open, which passes the
 * address as the "url" intent extra. Results are read back through loaded, the shadow WebView's
 * last loaded URL, and field, the text of urlET. The tests cover the start-up address, the
 * keyboard search action, the page-started callback and the home icon.
 */
package alriro.tuto.etbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserViewTest {
    private static BrowserView open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserView.class)
                .putExtra("url", url);
        // setup() drives the activity through its creation lifecycle, so the extra has already
        // been handled when get() returns.
        return Robolectric.buildActivity(BrowserView.class, intent).setup().get();
    }

    private static String loaded(BrowserView activity) {
        // The shadow records loadUrl calls without fetching anything, so this is the address the
        // activity asked for.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static String field(BrowserView activity) {
        return ((EditText) activity.findViewById(R.id.urlET)).getText().toString();
    }

    @Test
    public void opensTheAddressFromTheUrlExtra() {
        BrowserView activity = open("https://example.com");
        assertEquals("https://example.com", field(activity));
        assertEquals("https://example.com", loaded(activity));
        WebView webView = activity.findViewById(R.id.webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        activity = open("www.example.com");
        assertEquals("https://www.example.com", field(activity));
        assertEquals("https://www.example.com", loaded(activity));

        // Input containing a space is expected to become a search query, with the space encoded as
        // %20.
        activity = open("a b");
        assertEquals("https://www.google.com/search?q=a%20b", loaded(activity));
    }

    @Test
    public void searchActionLoadsTheTypedAddress() {
        BrowserView activity = open("https://example.com");
        EditText urlET = activity.findViewById(R.id.urlET);

        urlET.setText("www.example.org");
        urlET.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://www.example.org", loaded(activity));

        urlET.setText("https://example.org/a");
        urlET.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://example.org/a", loaded(activity));

        // The ampersand must be percent-encoded as %26, or it would end the q parameter early.
        urlET.setText("ab&c");
        urlET.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://www.google.com/search?q=ab%26c", loaded(activity));

        // Neither an empty field with SEARCH nor a new address with DONE is expected to load
        // anything, so the last load stays the ab&c search.
        urlET.setText("");
        urlET.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        urlET.setText("https://example.net");
        urlET.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("https://www.google.com/search?q=ab%26c", loaded(activity));
    }

    @Test
    public void startedPageShowsItsAddressInTheField() {
        BrowserView activity = open("https://example.com");
        WebView webView = activity.findViewById(R.id.webView);
        // Calls the activity's WebViewClient directly, as the WebView would when a new page begins
        // loading.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://example.com/next", null);
        assertEquals("https://example.com/next", field(activity));
    }

    @Test
    public void homeIconClosesTheScreen() {
        BrowserView activity = open("https://example.com");
        activity.findViewById(R.id.homeIcon).performClick();
        assertTrue(activity.isFinishing());
    }
}
