/*
 * A modal dialog that collects a name and an ID number, checks the ID locally, sends both to the
 * ID-auth endpoint and reports the outcome through DYSdkHelper.revokeAuthResult. Both fields are
 * prefilled from the DYSDK cache, and the cache is overwritten before each request. mLoading makes
 * clicks do nothing while a request is pending. Cancel, back press or an accepted response report
 * a result and dismiss, and dismiss also removes the widget unit added in initWidgets.
 */
package com.belbevo.dysdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belbevo.common.unit.DYUnit;
import com.belbevo.common.unit.DYWidgetUnit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAuthDlg extends Dialog implements DYUnit.Target, View.OnClickListener {
    protected DYWidgetUnit mWidget = null;
    protected Button mBtnCancel = null;
    protected Button mBtnCommit = null;
    protected boolean mLoading = false;
    protected EditText mEtName = null;
    protected EditText mEtIden = null;
    protected View mTvInvalid = null;

    public UserAuthDlg(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dysdk_user_id_auth);
        setCancelable(false);
        initWidgets();
    }

    protected void initWidgets() {
        // The constructor calls setContentView before this method, so the views looked up here
        // already exist.
        this.mWidget = DYUnit.addUnit(this, DYWidgetUnit.class);
        this.mWidget.getView(R.id.btn_auth_cancel).setOnClickListener(this);
        this.mWidget.getView(R.id.btn_auth_commit).setOnClickListener(this);
        this.mEtName = this.mWidget.getView(R.id.et_id_auth_name_input);
        this.mEtIden = this.mWidget.getView(R.id.et_id_auth_id_input);
        this.mTvInvalid = this.mWidget.getView(R.id.invalid_id_auth_id);
        this.mEtName.setText(DYSDK.CACHE_AUTH_NAME);
        this.mEtIden.setText(DYSDK.CACHE_AUTH_ID);
        // Hide the invalid-input hint as soon as the user edits either field
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                UserAuthDlg.this.mTvInvalid.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        this.mEtName.addTextChangedListener(tw);
        this.mEtIden.addTextChangedListener(tw);
    }

    @Override
    public View findView(int resId) {
        return findViewById(resId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Releases the unit registered in initWidgets, so this runs on every dismiss path.
        DYUnit.removeAllUnits(this);
    }

    @Override
    public void onClick(View view) {
        if (!this.mLoading) {
            int resId = view.getId();
            if (resId == R.id.btn_auth_cancel) {
                // A cancelled check is reported as false with an empty name and ID.
                DYSdkHelper.revokeAuthResult(false, "", "");
                dismiss();
            } else if (resId == R.id.btn_auth_commit) {
                onClickCommit();
            }
        }
    }

    public void onClickCommit() {
        final String tName = this.mEtName.getEditableText().toString();
        final String tIden = this.mEtIden.getEditableText().toString();
        // Only the ID is checked here, so an empty name is still sent.
        if (!DYSdkHelper.isValidIden(tIden)) {
            this.mTvInvalid.setVisibility(View.VISIBLE);
            return;
        }
        DYSDK.CACHE_AUTH_NAME = tName;
        DYSDK.CACHE_AUTH_ID = tIden;
        // Set before the request so onClick ignores both buttons until a success or fail message
        // clears it.
        this.mLoading = true;
        String uri = DYSDK.URI_ID_AUTH;
        HashMap<String, String> hmParam = new HashMap<>();
        hmParam.put("name", tName);
        hmParam.put("id", tIden);
        DYHttpMgr.get(uri, hmParam, new DYHttpMgr.DYHttpHandler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages with any other code are ignored and leave mLoading set.
                if (msg.what == DYHttpMgr.ON_RESP_SUCC || msg.what == DYHttpMgr.ON_RESP_FAIL) {
                    UserAuthDlg.this.mLoading = false;
                    // Only a response with errorCode 0 reports the result and closes the dialog
                    if (msg.what != DYHttpMgr.ON_RESP_FAIL) {
                        try {
                            // optInt yields 0 when errorCode is absent, so a body without it
                            // counts as success. A JSONException is only logged and also falls
                            // through to the success path.
                            JSONObject jObj = new JSONObject(this.getRespData());
                            if (jObj.optInt("errorCode") != 0) {
                                // The dialog stays open with mLoading cleared, so the user can
                                // edit and submit again.
                                Toast.makeText(getContext(), jObj.optString("errorMsg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DYSdkHelper.revokeAuthResult(true, tName, tIden);
                        UserAuthDlg.this.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Because the dialog is not cancelable, the super call does not close it. Routing through
        // onClick reports a cancelled result and dismisses, but does nothing while a request is
        // loading.
        super.onBackPressed();
        onClick(this.mWidget.getView(R.id.btn_auth_cancel));
    }
}
