/*
 * Fetches the device identifiers OAID, VAID and AAID through the MSA mdid SDK and shares them with
 * the rest of the app. getDeviceIds starts the SDK with this object as its listener, and the SDK
 * reports back through OnSupport. OnSupport stores the ids in the fields and in Constant, forwards
 * a non-empty OAID to MsaMdId and the analytics API, and then calls the optional AppIdsUpdater.
 * MSAL_STATUS records the outcome and decides whether initialisation runs again. A listener must
 * be set before the callback arrives to be notified.
 */
package com.valvavia.yilewan.h5game.android.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI;
import com.valvavia.yilewan.h5game.android.commen.Constant;
import com.utils.android.library.log.LOG;
import com.utils.android.library.utils.MsaMdId;

public class MiitHelper implements IIdentifierListener {


    /**
     * Created lazily on the first getInstance call, without synchronization.
     */
    private static MiitHelper instance;
    private AppIdsUpdater _listener;
    private String KEY_OAID = "KEY_OAID";
    private String KEY_AAID = "KEY_AAID";
    private String KEY_VAID = "KEY_VAID";
    private String KEY_MSAL_SUPPORT = "KEY_MSAL_SUPPORT";

    /**
     * Status codes run from 1 to 6, and only STATUS_DEFAULT is below STATUS_UNSUPPORT, which
     * getDeviceIds relies on.
     */
    private int STATUS_DEFAULT = 0x00000001;
    private int STATUS_UNSUPPORT = 0x00000002 ;
    private int STATUS_CONFIG_ERROR = 0x00000003;
    private int STATUS_UNSUPPORT_BRAND = 0x00000004;
    private int STATUS_REACT_ERROR = 0x00000005;
    private int STATUS_SUCCESS = 0x00000006;

    /**
     * Empty until OnSupport delivers ids; the getters return these fields.
     */
    private String oaid = "";
    private String aaid = "";
    private String vaid = "";

    private int MSAL_STATUS = STATUS_DEFAULT;

    private MiitHelper() {
    }

    public static MiitHelper getInstance(){
        if(null == instance){
            instance = new MiitHelper();
        }
        return instance;
    }


    /**
     * Receives the raw supplier after the ids have been stored.
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull IdSupplier ids);
    }

    private int CallFromReflect(Context context) {
        // Passes this as the listener, so the ids arrive later through OnSupport rather than in
        // the return value.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    private int DirectCall(Context context){
        return 0;
    }



    public void getDeviceIds(Context cxt) {

        // Initialisation runs only while the status is still STATUS_DEFAULT, so once a failure
        // code or success is recorded, later calls do nothing. A return code that matches none of
        // the branches leaves the status at default, and the next call tries again.
        if(MSAL_STATUS < STATUS_UNSUPPORT){
            long timeStart = System.currentTimeMillis();

            int errCode = CallFromReflect(cxt);
            long timeCost = System.currentTimeMillis() - timeStart;

            // 根据初始化返回码记录状态
            if (errCode == 1008612) {
                MSAL_STATUS = STATUS_UNSUPPORT;
            } else if (errCode == 1008613) {
                MSAL_STATUS = STATUS_CONFIG_ERROR;
            } else if (errCode == 1008611) {
                MSAL_STATUS = STATUS_UNSUPPORT_BRAND;
            } else if (errCode != 1008614 && errCode == 1008615) {
                MSAL_STATUS = STATUS_REACT_ERROR;
            }
            Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(errCode));
        }


    }

    /**
     * 处理返回的不同值
     * @param support
     * @param ids
     */
    private void paseSuccessResult(boolean support, IdSupplier ids){
        // An unsupported result leaves the status unchanged, but the ids are still stored and
        // copied below.
        if(support){
            MSAL_STATUS = STATUS_SUCCESS;
        }


        oaid = ids.getOAID();
        vaid = ids.getVAID();
        aaid = ids.getAAID();

        Constant.oaid = oaid;
        Constant.vaid = vaid;
        Constant.aaid = aaid;
        Constant.isSupportOaid = support;

        // Only a non-empty OAID is pushed to MsaMdId, and the analytics API receives the value
        // read back from MsaMdId.
        if(!TextUtils.isEmpty(Constant.oaid)){
            MsaMdId.getInstance().setOaid(Constant.oaid);
            ValvaviaDataAPI.sharedInstance().setOAID(MsaMdId.getInstance().getOaid());
        }
    }

    @Override
    public void OnSupport(boolean support, IdSupplier ids) {
        // A null supplier is ignored: no state changes and the listener is not called.
        if (ids == null) {
            return;
        }

        paseSuccessResult(support,ids);

        StringBuilder sb = new StringBuilder();
        sb.append("support: ").append(support?"true":"false").append("\n");
        sb.append("OAID: ").append(oaid).append("\n");
        sb.append("VAID: ").append(vaid).append("\n");
        sb.append("AAID: ").append(aaid).append("\n");
        LOG.i("msai result:" + sb.toString());
        // The listener runs after the fields and Constant are updated, so it can read them through
        // the getters.
        if (_listener != null) {
            _listener.OnIdsAvalid(ids);
        }
    }

    public String getOaid() {
        return oaid;
    }

    public String getAaid() {
        return aaid;
    }

    public String getVaid() {
        return vaid;
    }

    public AppIdsUpdater get_listener() {
        return _listener;
    }


    public void set_listener(AppIdsUpdater _listener) {
        this._listener = _listener;
    }
}
