/*
 * A test launcher screen for H5 game pages. onCreate looks up the views in initUi, which wires
 * every button, both toggles and a spinner of preset URLs to this activity as listener, and
 * data2Ui then fills the URL box with the last launched URL or the default. The two launch buttons
 * copy the game code into the static Constant.GAME_ID, cache the URL through ACache and start
 * WebActivityV2 or MainGameActivity with the URL in the "data" extra. Other buttons open a fixed
 * payment page, clear WebView cookies, open this app's system settings page, or show the device ID
 * or IMEI, and the toggles write their state into static flags on Constant.
 */
package com.valvavia.yilewan.h5game.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qq.gdt.action.GDTAction;
import com.valvavia.yilewan.h5game.android.commen.Constant;
import com.utils.android.library.utils.ACache;
import com.utils.android.library.utils.DeviceUtil;
import com.yilewan.wzsgh5.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    private Button openGameBtn, wxBtn, cleanBtn, yilewanBtn, settingBtn;
    private ToggleButton whiteListSwitche, reyunSwitche;
    private Spinner mSpinner;
    private EditText urlEt, gameCodeEt;

    /**
     * Default text for the URL box, used by data2Ui only when no URL has been cached yet.
     */
    private String url = "http://pay.test-portal.example/mgame/index?order_id=2018041115200852470152459&uid=31045967&is_debug=1&backurl=http%3A%2F%2Fh5.test-portal.example%2FGame%2Fplay%3Fgame_id%3DGAMEDEMOH5";
    /**
     * ACache key under which cacheUrl writes and getCacheUrl reads the most recently launched URL.
     */
    private final String CACHE_KEY_LATEST_URL = "cache_key_latest_url";


    /**
     * Spinner entries, built by setSpinnerAdapter; index 0 holds a prompt rather than a URL.
     */
    private ArrayList<String> urlList;

    /**
     * Fixed page opened by the wx button; it skips the URL box, the cache and the game code.
     */
    private final String payUrl = "https://wxpay.wxutil.com/mch/pay/h5.v2.php";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // initUi must run before data2Ui, because data2Ui writes into urlEt, which initUi looks
        // up.
        initUi();
        data2Ui();
        // Both pseudo ID variants, with and without a Context, are fetched and printed to stdout
        // together.
        String devId = DeviceUtil.getUniquePsuedoID();
        String devid = DeviceUtil.getUniquePsuedoID(this);

        System.out.println("dev_id =" + devId + ";" + devid);

    }

    /**
     * 缓存url
     */
    private void cacheUrl(String url) {
        // Writes under one fixed key, so data2Ui reads back the URL of the latest launch.
        ACache.get(this).put(CACHE_KEY_LATEST_URL, url);
    }

    /**
     * 获取缓存的数据
     */
    private String getCacheUrl() {
        return ACache.get(this).getAsString(CACHE_KEY_LATEST_URL);
    }

    private void data2Ui() {
        String url = getCacheUrl();
        // TextUtils.isEmpty is true for both null and "", so a first run with nothing cached falls
        // back to the url field.
        if (!TextUtils.isEmpty(url)) {
            urlEt.setText(url);
        } else {
            urlEt.setText(this.url);
        }
    }

    /**
     * 清空cookie
     */
    private void cleanCookie() {
        // createInstance must come before CookieSyncManager.getInstance(), which otherwise throws
        // IllegalStateException; sync then flushes the removal of every cookie.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 复制
     */
    @SuppressLint("NewApi")
    private void copy(String text) {
        // This is the android.content ClipboardManager, added in API 11, which is why NewApi lint
        // is suppressed.
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("Label", text));
    }


    private void initUi() {
        urlEt = findViewById(R.id.editext);
        gameCodeEt = findViewById(R.id.editext_game_code);
        // Prefills the box with the current Constant.GAME_ID, so launching without editing keeps
        // that value.
        gameCodeEt.setText(Constant.GAME_ID);
        openGameBtn = findViewById(R.id.button);
        openGameBtn.setOnClickListener(this);
        whiteListSwitche = findViewById(R.id.white_list_switch);
        whiteListSwitche.setOnCheckedChangeListener(this);

        reyunSwitche = findViewById(R.id.reyun_switch);
        reyunSwitche.setOnCheckedChangeListener(this);

        settingBtn = findViewById(R.id.button_clean_setting);
        settingBtn.setOnClickListener(this);

        mSpinner = findViewById(R.id.spinner);
        mSpinner.setOnItemSelectedListener(this);
        // Needs mSpinner assigned first; once the adapter is set, the spinner reports position 0,
        // which onItemSelected ignores.
        setSpinnerAdapter();

        wxBtn = findViewById(R.id.button_wx);
        wxBtn.setOnClickListener(this);
        cleanBtn = findViewById(R.id.button_clean);
        cleanBtn.setOnClickListener(this);
        // These two buttons are not kept in fields; onClick tells them apart by view id alone.
        findViewById(R.id.button_device_id).setOnClickListener(this);
        findViewById(R.id.btn_get_imei).setOnClickListener(this);
        yilewanBtn = findViewById(R.id.btn_start_yilewan);
        yilewanBtn.setOnClickListener(this);
    }

    /**
     * 处理岛下拉选项框选项被选择的方法
     */
    private void onItemSelected(int position) {
        // Position 0 is the prompt entry, so only positions 1 and up copy a URL into urlEt; for
        // example, position 1 puts the first real address in the box.
        if (position > 0) {
            // 设置编辑框的信息
            try {
                urlEt.setText(urlList.get(position));
            } catch (Exception e) {

            }

        }
    }


    /**
     * 设置spinner的adapter
     */
    private void setSpinnerAdapter() {
        urlList = new ArrayList<>();
        // Placeholder kept at index 0 so the spinner starts on a prompt and not on a URL.
        urlList.add("点击选择地址");
        urlList.add("http://account.game-portal.example/sdk/h5/index?appscenes=0&game_code=demo");
        urlList.add("http://h5.game-portal.example/frameLogin/game/myzg2h5?pid=xxlaz-iqogoq58430&appscenes=8");

        urlList.add("http://account.game-portal.example/sdk/h5/index?appscenes=6&game_code=demo");

        urlList.add("http://192.168.10.138:56360/channel-ylw.html");
        urlList.add("http://test-api.sdk-vendor.example/statics/sdk/channel-ylw.html");
        urlList.add("http://192.168.10.138:56360/channel-ylw.html");
        urlList.add("http://192.168.10.138:56360/demo.html");
        urlList.add("http://h5.game-portal.example");
        urlList.add("http://h5.game-portal.example/frameLogin/game/GAMEDEMOH5");
        urlList.add("http://h5.game-portal.example/frameLogin/game/AXJHH5");
        urlList.add("http://h5.test-portal.example");
        urlList.add("http://account.test-portal.example/statics/account/userinfo.html");
        urlList.add("http://account.game-portal.example/statics/account/userinfo.html");
        urlList.add("http://192.168.10.138:56360/");

        urlList.add("http://h5.game-portal.example/frameLogin/game/gamedemoh5?pid=hsjxaz-fhywja3296");
        urlList.add("http://h5.game-portal.example/frameLogin/game/gamedemoh5?appscenes=2");
        urlList.add("http://special.test-portal.example/route/2018/frfxz/index");
        urlList.add("http://h5.game-portal.example/frameLogin/game/jhxkl2h5?androidType=&pid=xxlaz-bqhjhc56497&appscenes=8");

        urlList.add("https://graph.qq.com/oauth2.0/authorize?response_type=code&client_id=YOUR_QQ_APP_ID&redirect_uri=https%3A%2F%2Fregister.publisher.example%2Fnew%2FloginByQQ.do&state=1");

        // The adapter shows urlList in order, so the position the spinner reports is also the
        // urlList index used by onItemSelected.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, urlList);
        mSpinner.setAdapter(adapter);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Passes only the position to the private one-argument overload; Java chooses between the
        // two by argument count.
        onItemSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View view) {
        // One listener serves every button registered in initUi, so the view id picks the action.
        switch (view.getId()) {
            case R.id.button:
                // An empty URL box only shows a toast; nothing is cached and no screen starts.
                if (TextUtils.isEmpty(urlEt.getText())) {
                    Toast.makeText(this, "请输入url", Toast.LENGTH_LONG).show();
                } else {
                    // 先把游戏的id保存下
                    if (!TextUtils.isEmpty(gameCodeEt.getText())) {
                        // The game code replaces Constant.GAME_ID only when the box is non-empty,
                        // so an empty box keeps the earlier value.
                        Constant.GAME_ID = gameCodeEt.getText().toString();
                    }
                    // Caches the URL before launching, so the next onCreate restores it through
                    // data2Ui.
                    cacheUrl(urlEt.getText().toString());
                    String gameId = gameCodeEt.getText().toString();
                    if (!TextUtils.isEmpty(gameId)) {
                        Constant.GAME_ID = gameId;
                    }

                    // Sends the URL under the "data" extra, the same key every launch in this
                    // class uses.
                    toWebActivityV2(urlEt.getText().toString());
                }
                break;
            case R.id.button_wx:
                // Opens payUrl in WebActivityV2 directly, with no URL check and no caching.
                Intent intent = new Intent();
                intent.setClass(this, WebActivityV2.class);
                intent.putExtra("data", payUrl);
                startActivity(intent);
                break;

            case R.id.button_clean:
                cleanCookie();
                break;

            case R.id.button_clean_setting:
                // The "package:" URI points the system settings screen at this app's own details
                // page.
                Uri packageURI = Uri.parse("package:" + DeviceUtil.getPackageName(this));
                Intent intent1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent1);
                break;

            case R.id.button_device_id:
                // Shows the pseudo ID in editext_device_id and also copies it to the clipboard.
                String devId = DeviceUtil.getUniquePsuedoID(this);
                ((EditText) findViewById(R.id.editext_device_id)).setText(devId);
                copy(devId);
                Toast.makeText(this, "设备id已复制", Toast.LENGTH_SHORT).show();
                break;

            case R.id.btn_get_imei:
                // The IMEI is shown in the same box as the device ID but, unlike it, is not
                // copied.
                String imei = DeviceUtil.getImei(this);
                ((EditText) findViewById(R.id.editext_device_id)).setText(imei);
                break;

            case R.id.btn_start_yilewan:
                // Same checks and caching as R.id.button, but the target is MainGameActivity.
                if (TextUtils.isEmpty(urlEt.getText())) {
                    Toast.makeText(this, "请输入url", Toast.LENGTH_LONG).show();
                } else {
                    // 先把游戏的id保存下
                    if (!TextUtils.isEmpty(gameCodeEt.getText())) {
                        Constant.GAME_ID = gameCodeEt.getText().toString();
                    }
                    cacheUrl(urlEt.getText().toString());
                    String gameId = gameCodeEt.getText().toString();
                    if (!TextUtils.isEmpty(gameId)) {
                        Constant.GAME_ID = gameId;
                    }
                    toYlwAppTestActivity(urlEt.getText().toString());
                }
                break;
        }
    }

    private void testGDTSDK() {
        // Reports a PURCHASE action to GDTAction, with value and name fields in a JSON object; a
        // JSONException from put is printed.
        JSONObject params = new JSONObject();
        try {
            params.put("value", "6");
            params.put("name", "商品名称");
            GDTAction.logAction("PURCHASE", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 启动webActivity
     */
    private void toWebActivityV2(String url) {
        System.out.println("启动的url" + url);
        Intent intent = new Intent();
        intent.setClass(this, WebActivityV2.class);
        intent.putExtra("data", url);
        startActivity(intent);
    }


    /**
     * 跳转到YFYH5WebActivity
     */
    private void toYFYH5WebActivity(String url) {
        System.out.println("启动的url" + url);
        Intent intent = new Intent();
        intent.setClass(this, YFYH5WebActivity.class);
        intent.putExtra("data", url);
        startActivity(intent);
    }

    /**
     * Starts MainGameActivity, the WebActivityV2 subclass that registers the storage bridge
     * handlers, with the URL in "data".
     */
    private void toYlwAppTestActivity(String url) {
        System.out.println("启动的url" + url);
        Intent intent = new Intent();
        intent.setClass(this, MainGameActivity.class);
        intent.putExtra("data", url);
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returned intent is handled the same way whatever requestCode and resultCode are; a
        // missing extra shows as "token:null".
        if (data != null) {
            String token = data.getStringExtra("auth_token");
            showToast("token:" + token);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Copies each toggle's state into the matching static flag on Constant; other ids fall
        // through to default and change nothing.
        switch (buttonView.getId()) {
            case R.id.reyun_switch:
                if (isChecked) {
                    Constant.REYUN_SWITCH = true;
                } else {
                    Constant.REYUN_SWITCH = false;
                }
                break;
            case R.id.white_list_switch:
                if (isChecked) {
                    Constant.WHITE_LIST_SWITCH = true;
                } else {
                    Constant.WHITE_LIST_SWITCH = false;
                }

                break;
            default:
                break;
        }
    }

}
