/*
 * Runs one HTTP GET off the main thread with HttpUtils and logs the response string on the main
 * thread once it arrives; nothing else receives the result.
 */
package com.valvavia.yilewan.h5game.android.count;

import android.os.AsyncTask;
import android.util.Log;

import com.utils.android.library.utils.HttpUtils;

import java.util.Map;

public class CountTask extends AsyncTask<Void,Void,String> {

    private Map<String,String> paramsData;
    private String url;
    /**
     * An AsyncTask can be executed only once, so each report builds a new task.
     */
    public CountTask(String url,Map<String,String> paramsData){
        this.url = url;
        this.paramsData = paramsData;

    }

    @Override
    protected String doInBackground(Void... params) {
        return HttpUtils.httpGet(url,paramsData);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.i("valvavia","dt result:" + result);
    }
}
