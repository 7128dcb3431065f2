/*
 * Acts as the splash screen. It checks for a network connection and a device unique ID, records
 * that ID in MatchGlobalVar, then starts a background task that waits briefly, closes the loading
 * dialog and opens either the tip screen or the main tab screen. Any failure before the task
 * starts shows a one-button dialog that finishes the activity. onStop and onDestroy cancel the
 * task and set a global cancel flag, so a cancelled run ends the activity without reporting an
 * error.
 */
package com.galrobex.match;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.common.util.Utils;
import com.galrobex.match.dialog.IntalkDialogBox;

/**
 * 앱의 디폴트 리소스 처리 액티비티(Splash).
 */
public class MatchDataProcessingActivity extends Activity {

    ServerInterest mTopicInterest = new ServerInterest();
    /**
     * Holds the single loading task. send_server_request replaces it, stopDoingAsyncTask cancels
     * and clears it, and the task clears it itself when it ends.
     */
    private ServerDataProcessingAsyncTask mLazyLoadingAsyncTask = null;
    /**
     * Cleared both on the main thread and inside doInBackground, which is why every use checks it
     * for null first.
     */
    private ProgressDialog mProgress = null;
    private Dialog mCustomDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_processing);
        ViaDebug.v(getLocalClassName(), "onCreate");

        // 인터넷 연결 확인하고 되어있으면 바로 Task 시작하고, 아니면 에러메세지 보여주고 종료
        if (!Utils.checkNetworkConnection(this)) {
            errorDialog(getResources().getString(R.string.dont_connect_network));
        } else {
            // The ID is stored globally before it is validated, so a null or empty value remains
            // there even after the error dialog appears.
            MatchGlobalVar.gStrServer_Id = Utils.getUniqueID(this);
            ViaDebug.Log("key ==> " + MatchGlobalVar.gStrServer_Id);
            if (MatchGlobalVar.gStrServer_Id == null || MatchGlobalVar.gStrServer_Id.equals("")) {
                errorDialog(getResources().getString(R.string.server_update_error));
            } else {
                MatchGlobalVar.UserInfo.userID = MatchGlobalVar.gStrServer_Id;
                send_server_request();
            }
        }
    }

    /*
     * 메인 액티비티 Task를 실행한다. (AsyncTask 객체 생성해서 쓰레드 큐에 포스팅, 쓰레드 실행 시작)
     */
    private void send_server_request() {
        // The dialog is indeterminate and cancelable, so the back key can close it. Closing it
        // that way does not cancel the task.
        mProgress = ProgressDialog.show(MatchDataProcessingActivity.this, "",
                getResources().getString(R.string.InTalk_Loading),
                true, true);
        mProgress.setMessage(getResources().getString(R.string.InTalk_Loading));

        // 쓰레드 작업을 시작한다.
        if (mLazyLoadingAsyncTask == null) {
            mLazyLoadingAsyncTask = new ServerDataProcessingAsyncTask();
            mLazyLoadingAsyncTask.execute();
        } else {
            // An AsyncTask instance can run only once, so any existing task is cancelled with
            // interruption and replaced by a new one.
            mLazyLoadingAsyncTask.cancel(true);
            mLazyLoadingAsyncTask = null;

            mLazyLoadingAsyncTask = new ServerDataProcessingAsyncTask();
            mLazyLoadingAsyncTask.execute();
        }
    }

    /**
     * The single button closes any progress dialog, then this dialog, then the activity, so every
     * error path ends the splash.
     */
    private void errorDialog(String strError) {
        mCustomDialog = new IntalkDialogBox(
                MatchDataProcessingActivity.this,
                strError,
                getResources().getString(R.string.dialog_positive_button),
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mProgress != null) {
                            mProgress.dismiss();
                            mProgress = null;
                        }
                        mCustomDialog.dismiss();
                        finish();
                    }
                });
        mCustomDialog.show();
    }

    // 쓰레드 메인 onStop 처리
    @Override
    protected void onStop() {
        // If the task is still running, cancelling it leads to onCancelled, which finishes the
        // activity.
        stopDoingAsyncTask();
        super.onStop();
    }

    // 쓰레드 메인 onDestroy 처리
    @Override
    protected void onDestroy() {
        ViaDebug.d("MatchDataProcessingActivity onDestroy");
        if (mProgress != null) {
            // A failing dismiss is only printed, so stopDoingAsyncTask and super.onDestroy still
            // run.
            try {
                mProgress.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mProgress = null;
        }

        stopDoingAsyncTask();

        super.onDestroy();
    }

    private void stopDoingAsyncTask() {
        // 쓰레드가 생성된 상태에서 앱이 넘어갔을때의 처리및 쓰레드 강제 종료.
        if (mLazyLoadingAsyncTask != null) {
            // The global cancel flag stops a run that is still going from showing its network
            // error dialog.
            mLazyLoadingAsyncTask.cancel(true);
            MatchGlobalVar.setAsyncTaskCancel(true);
            mLazyLoadingAsyncTask = null;
            ViaDebug.w("MatchDataProcessingActivity Stop AsyncTask... mLazyLoadingAsyncTask End");
        }
    }

    private class ServerDataProcessingAsyncTask extends AsyncTask<Void, Object, Void> {

        private static final int STATE_DONE = 0;
        private int mState;

        @Override
        protected Void doInBackground(Void... params) {
            ViaDebug.Log("MatchDataProcessingActivity", "ServerDataProcessingAsyncTask doInBackground() ");

            if (mState == STATE_DONE) { // 처리 완료되면 앱의 메인액티비티를 실행시켜준다.

                try {
                    // cancel(true) interrupts this thread and ends the sleep early. The cancelled
                    // task then ends here, and onCancelled closes the splash.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null;
                }

                // The main thread may clear mProgress meanwhile, so this thread keeps its own copy
                ProgressDialog progress = mProgress;
                if (progress != null) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    mProgress = null;
                }

                // If the tip-read setting is not yet set, TipViewActivity opens; otherwise
                // MainTabActivity opens. Both branches call finish, so the splash closes in either
                // case.
                if (!Utils.getTipReadConfig(MatchDataProcessingActivity.this)) {
                    startActivity(new Intent(MatchDataProcessingActivity.this, TipViewActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(MatchDataProcessingActivity.this, MainTabActivity.class));
                    finish();
                }

            } else {
                if (MatchGlobalVar.getAsyncTaskCancel() != true) {
                    errorDialog(getResources().getString(R.string.chat_network_error));
                }

            }
            if (mLazyLoadingAsyncTask != null) {
                mLazyLoadingAsyncTask = null;
            }
            ViaDebug.Log("MatchDataProcessingActivity", "ServerDataProcessingAsyncTask End() ");
            mState = STATE_DONE;
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


        }

        @Override
        protected void onCancelled() {
            // Runs on the main thread in place of onPostExecute after a cancelled doInBackground
            // returns. It closes the progress dialog if the worker has not already done so, then
            // finishes the splash.
            mState = STATE_DONE;



            if (mProgress != null) {
                if (mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                mProgress = null;
            }
            finish();
            ViaDebug.w("mLazyLoadingAsyncTask On Canceled");
            super.onCancelled();
        }

        /**
         * This override does not call super, so it calls onCancelled() itself to keep the cleanup
         * above running.
         */
        @Override
        protected void onCancelled(Void result) {
            onCancelled();
            ViaDebug.w("mLazyLoadingAsyncTask On Canceled Result : " + result);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);

            // Sets the same loading text as send_server_request, but only if the dialog has not
            // already been cleared.
            if (mProgress != null) {
                mProgress.setMessage(getResources().getString(R.string.InTalk_Loading));
            }



        }
    }
}
