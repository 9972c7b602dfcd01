/*
 * Shows a hybrid page in a web view and wires it to the native screen. onCreate sets up the header
 * buttons, registers the built-in widgets, then any widget classes named in the launching intent,
 * then one that copies the page's title into the header, and only after all of them loads the URL
 * from the intent. onPageIndexChanged shows or hides the close button, and onActivityResult
 * forwards every returned result to the web view. onDestroy destroys the web view before the
 * activity.
 */
package cn.lanrelor.monkey.waplink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.lanrelor.monkey.waplink.widget.ActionCloseWebViewWidget;
import cn.lanrelor.monkey.waplink.widget.ActionGetClientTypeWidget;
import cn.lanrelor.monkey.waplink.widget.ActionGoBackWidget;
import cn.lanrelor.monkey.waplink.widget.ActionGoHomeWidget;
import cn.lanrelor.monkey.waplink.widget.DatePickWidget;
import cn.lanrelor.monkey.waplink.widget.DialogLoadingWidget;
import cn.lanrelor.monkey.waplink.widget.DialogSelectBoxWidget;
import cn.lanrelor.monkey.waplink.widget.DialogTipWidget;
import cn.lanrelor.monkey.waplink.widget.LoginWidget;
import cn.lanrelor.monkey.waplink.widget.OpenIdWidget;
import cn.lanrelor.monkey.waplink.widget.PageIndexWidget;
import cn.lanrelor.monkey.waplink.widget.PayALWidget;
import cn.lanrelor.monkey.waplink.widget.PayWXWidget;

import com.lanrelor.monkey.hybird.MonkeyHyBirdConfig;
import com.lanrelor.monkey.hybird.jsapi.MonkeyMessage;
import com.lanrelor.monkey.hybird.jsapi.MonkeyWidget;
import com.lanrelor.monkey.hybird.view.MonkeyWebView;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

/**
 * A hybrid page: the header shows the page's title, back goes back in the page's history, and the
 * close button (shown once the page has left its first entry) closes the screen. The page reaches
 * the app through the widgets registered here.
 */
public class MonkeyWebActivity extends Activity {
    /**
     * Assigned in onCreate; every other method uses it and so assumes onCreate has already run.
     */
    private MonkeyWebView webView;
    /**
     * Kept as a field so onPageIndexChanged can change its visibility after onCreate.
     */
    private View closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monkey_web);
        webView = (MonkeyWebView) findViewById(R.id.monkey_web_view);
        final TextView title = (TextView) findViewById(R.id.tv_header_title);
        // Goes through onBackPressed, so the button first steps back in the page's history and
        // leaves the screen only from the first entry.
        findViewById(R.id.ibtn_left_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        closeButton = findViewById(R.id.ibtn_right_small);
        ((ImageButton) closeButton).setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setContentDescription(getString(R.string.waplink_close));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each built-in widget is given this activity; these are added before any widgets named in
        // the intent.
        MonkeyWidget[] widgets = {new ActionCloseWebViewWidget(this), new ActionGetClientTypeWidget(this),
                new ActionGoBackWidget(this), new ActionGoHomeWidget(this), new DatePickWidget(this),
                new DialogLoadingWidget(this), new DialogSelectBoxWidget(this), new DialogTipWidget(this),
                new LoginWidget(this), new OpenIdWidget(this), new PageIndexWidget(this), new PayALWidget(this),
                new PayWXWidget(this)};
        for (MonkeyWidget widget : widgets) {
            webView.addWidget(widget);
        }
        // Null when the builder was opened without setWidgets, in which case the loop below is
        // skipped.
        String[] named = getIntent().getStringArrayExtra(MonkeyHybridBuilder.WIDGETS);
        for (int i = 0; named != null && i < named.length; i++) {
            try {
                // The class must have a public constructor whose single parameter is exactly
                // MonkeyWebActivity, because getConstructor looks up public constructors by their
                // exact parameter types.
                webView.addWidget((MonkeyWidget) Class.forName(named[i]).getConstructor(MonkeyWebActivity.class).newInstance(this));
            } catch (Exception e) {
                // A missing class, a missing constructor, a constructor that throws, or a class
                // that is not a MonkeyWidget is logged and skipped, and the remaining names are
                // still tried.
                Log.w(MonkeyHyBirdConfig.TAG, "widget not added: " + named[i], e);
            }
        }
        // the page's title, sent by the web view when it changes
        webView.addWidget(new MonkeyWidget() {
            @Override
            public void dealCallBack(String result) {
            }

            @Override
            public String funName() {
                return "htmlTitle";
            }

            @Override
            public boolean handle(MonkeyWebViewCore webViewCore, MonkeyMessage msg) {
                // The header TextView is captured as a final local variable so this anonymous
                // widget can set it.
                title.setText(msg.optString("name"));
                return true;
            }
        });
        // Loading comes last, so the page starts only after every widget above has been added.
        webView.loadUrl(getIntent().getStringExtra(MonkeyHybridBuilder.URL));
    }

    /**
     * @param index 0 on the page's first history entry, 1 further on
     */
    public void onPageIndexChanged(int index) {
        // INVISIBLE hides the button but keeps its space, so the header does not shift; any index
        // other than 0 shows the button.
        closeButton.setVisibility(index == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // On the first history entry canGoBack is false, so the default handling finishes the
        // screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the web view whatever its request code.
        webView.process(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed while the activity is still alive, before super.onDestroy.
        webView.destroy();
        super.onDestroy();
    }
}
