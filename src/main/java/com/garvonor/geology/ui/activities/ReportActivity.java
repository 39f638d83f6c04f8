/*
 * Lets the user file a report against the item whose id comes from the launching intent or,
 * failing that, from the "att" preferences. One of four reasons is picked by tapping icons, and
 * the body text is capped at LIMIT characters with a live count. The submit handler sends both
 * through the presenter once VariableValue's isVerification check passes. The request is tagged
 * with the Report type so that onReceiveDataFromNetSuccess can pick out its reply, closing the
 * screen on the success code and otherwise toasting the server's message.
 */
package com.garvonor.geology.ui.activities;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.VariableValue;

/**
 * 功能：举报
 */
public class ReportActivity extends BaseActivity {
    /**
     * Checked in afterTextChanged; text longer than this is cut back to exactly this many
     * characters.
     */
    private static final int LIMIT = 100;//输入的文字总数
    /*nr:容器*/
    private EditText etnr;
    private ImageView ivone,ivtwo,ivthree,ivfour;
    /*sl：已输入字数*/
    private TextView tesl;
    private String id;
    private Presenter presenter;
    /**
     * Request type passed to presenter.Report and compared in onReceiveDataFromNetSuccess to pick
     * out the reply to this screen's submission.
     */
    private int Report = 1;
    private String reason = "1";//所选举报原因 "1"~"4"，未选时为 "1"

    @Override
    protected View getContentView() {
        return View.inflate(mContext, R.layout.activity_report,null);
    }

    @Override
    protected void initContentView() {
        setTitle("举报");
        etnr = findViewById(R.id.tv_nr);
        tesl = findViewById(R.id.te_sl);
        ivone = findViewById(R.id.iv_one);
        ivtwo = findViewById(R.id.iv_two);
        ivthree = findViewById(R.id.iv_three);
        ivfour = findViewById(R.id.iv_four);
        presenter = new PresenterImp(this);
        /**
         * 配置文件
         */
        SharedPreferences sharedPreferences = getSharedPreferences("att",MODE_PRIVATE);
        // An "id" extra on the launching intent wins; otherwise the value saved under "id" in the
        // private "att" preferences is used, or an empty string if neither exists.
        id  = getIntent().hasExtra("id") ? getIntent().getStringExtra("id") : sharedPreferences.getString("id","");

        // Listeners are attached only after every view and the presenter have been looked up
        // above, since the handlers use them.
        onclick();
        setListeners();
    }

    //切换选项
    private void onclick() {
        // The four icons act as one radio group: each handler stores its own reason, shows xuan2
        // on itself and xuan1 on the other three, so after any tap the highlighted icon matches
        // reason.
        ivone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason = "1";
                ivone.setImageResource(R.mipmap.xuan2);
                ivtwo.setImageResource(R.mipmap.xuan1);
                ivthree.setImageResource(R.mipmap.xuan1);
                ivfour.setImageResource(R.mipmap.xuan1);
            }
        });
        ivtwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason = "2";
                ivone.setImageResource(R.mipmap.xuan1);
                ivtwo.setImageResource(R.mipmap.xuan2);
                ivthree.setImageResource(R.mipmap.xuan1);
                ivfour.setImageResource(R.mipmap.xuan1);
            }
        });
        ivthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason = "3";
                ivone.setImageResource(R.mipmap.xuan1);
                ivtwo.setImageResource(R.mipmap.xuan1);
                ivthree.setImageResource(R.mipmap.xuan2);
                ivfour.setImageResource(R.mipmap.xuan1);
            }
        });
        ivfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason = "4";
                ivone.setImageResource(R.mipmap.xuan1);
                ivtwo.setImageResource(R.mipmap.xuan1);
                ivthree.setImageResource(R.mipmap.xuan1);
                ivfour.setImageResource(R.mipmap.xuan2);
            }
        });
    }

    //检测到输入的文字
    private void setListeners(){
        etnr.addTextChangedListener(new TextWatcher() {
            // Holds the latest text from onTextChanged, read in afterTextChanged for the counter
            // and the length check.
            private CharSequence wordNum;

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                wordNum = s;
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                // Shows the raw length, which can briefly exceed LIMIT before the trim below.
                tesl.setText("" + wordNum.length());
                selectionStart = etnr.getSelectionStart();
                selectionEnd = etnr.getSelectionEnd();
                if (wordNum.length() > LIMIT) {
                    Toast.makeText(mContext, "文字输入超出范围", Toast.LENGTH_LONG).show();
                    //删去光标前超出的字（粘贴时不止一个），光标留在删去处
                    int tempSelection = selectionStart - (wordNum.length() - LIMIT);
                    s.delete(tempSelection, selectionEnd);
                    // setText fires this watcher again; the text is now exactly LIMIT long, so the
                    // nested call only sets the counter to 100 and does not trim again.
                    etnr.setText(s);
                    // setText moves the cursor, so it is put back at the point where the excess
                    // was cut.
                    etnr.setSelection(tempSelection);
                }
            }

            private int selectionStart;
            private int selectionEnd;
        });

    }

    //提交举报
    public void toReportSubmit(View view){
        int len = etnr.length();
        // Nothing happens unless the verification check passes; an empty body only raises a toast
        // and sends no request.
        if(VariableValue.getInstance().isVerification(mContext)){
            if(len==0){
                Toast.makeText(mContext,"请输入举报内容",Toast.LENGTH_SHORT).show();
            }else{
                //服务器收下后才提示成功并关闭
                presenter.Report(Report,VariableValue.getInstance().getAuthorization(),reason,id,"1",etnr.getText().toString());
            }
        }

    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if(type==Report){
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            // Only the success code closes the screen; any other code keeps it open and shows the
            // server's message.
            if(commonBean.getCode()==ConstantValue.success_code){
                finish();
                Toast.makeText(mContext,"举报成功，我们会尽快处理的",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(mContext,commonBean.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
    }
}
