package alriro.tuto.etbrowser;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class BrowserView extends AppCompatActivity {
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_view);
        WebView webView = findViewById(R.id.webView);
        EditText urlET = findViewById(R.id.urlET);
        ImageView homeIcon = findViewById(R.id.homeIcon);
        // The launching intent must carry this extra, since the next line calls methods on it
        // directly.
        url =getIntent().getStringExtra("url");
        if (url.substring(0, Math.min(4, url.length())).contains("www")){
            url = "https://"+ url;
        }else if (!URLUtil.isNetworkUrl(url)) {
            url = "https://www.google.com/search?q="+ Uri.encode(url);
        }
        urlET.setText(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Keeps the bar matching redirects and followed links, not just typed addresses.
                urlET.setText(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        urlET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String urlV = urlET.getText().toString();
                    // An empty bar is ignored, leaving the current page loaded.
                    if (!urlV.isEmpty()){
                        if (urlV.substring(0, Math.min(4, urlV.length())).contains("www")) {
                            url = "https://" + urlV;
                        }else if (!URLUtil.isNetworkUrl(urlV)) {
                            url = "https://www.google.com/search?q=" + Uri.encode(urlV);
                        }else {url = urlV;}
                        webView.loadUrl(url);
                    }
                }
                // Returning false leaves the editor action unconsumed, so default handling still
                // runs.
                return false;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
