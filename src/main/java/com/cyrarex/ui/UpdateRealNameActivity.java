/*
 * Lets the signed-in user edit their real name. The input is prefilled from the "real_name" intent
 * extra, and the save button sends one signed field update through TaskUtils, with the request
 * body built by getParamStr. The reply arrives in the handler under the UPDATEFIELD type, which
 * shows a toast and, on success, stores the new name as the activity result. initView must bind
 * the views before initEvent and initData use them.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.User;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.cyrarex.view.ClearEditText;

/**
 * 
 * 修改真实姓名页面
 * 
 */
public class UpdateRealNameActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleTv; // 标题
    private ClearEditText mContent; // 真实姓名输入框
    private TextView updateBtn; // 保存按钮
    private ImageButton mBackBtn; // 返回按钮
    /**
     * Loaded in onCreate; its user ID tells the server whose record the update changes.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取当前用户登入信息
        user = Utils.getMyself(this);

        // Same layout as the nickname screen; initData overwrites the title so it reads as the
        // real-name page.
        setContentView(R.layout.activity_updata_username);
        initView();
        initEvent();
        initData();
    }

    /*
     * 
     * 初始化数据
     */
    private void initData() {
        // 设置标题
        mTitleTv.setText("真实姓名");
        mContent.setText(getIntent().getStringExtra("real_name"));
    }

    /*
     * 
     * 初始化事件监听
     */
    private void initEvent() {
        updateBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    // 初始化组件
    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.update_username_title_tv);
        mContent = (ClearEditText) findViewById(R.id.updata_username_et);
        updateBtn = (TextView) findViewById(R.id.update_username_updata_tv);
        mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_btn:
                this.finish();
                break;
            case R.id.update_username_updata_tv:
                String real_name = mContent.getText().toString();
                // The field text is sent unchecked, so an empty input goes out as an empty value.
                TaskUtils.send(MessageType.UPDATEFIELD, getParamStr(user.getUserid(),
                        "real_name", real_name), handler, this, true, null);
                break;
        }

    }

    private BaseHandler handler = new BaseHandler() {

        @Override
        protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {

            switch (type) {
                case UPDATEFIELD:
                    // On success the result is set but the activity stays open; the caller
                    // receives the name once the user leaves, for example through the back button.
                    // The name is read again from the input rather than taken from the sent
                    // request.
                    if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
                        Toast.makeText(UpdateRealNameActivity.this, "修改成功", Toast.LENGTH_SHORT)
                                .show();
                        // 返回修改后的真实姓名
                        setResult(RESULT_OK, getIntent().putExtra("real_name",
                                mContent.getText().toString()));
                    } else {
                        Toast.makeText(UpdateRealNameActivity.this, "修改失败", Toast.LENGTH_SHORT)
                                .show();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 拼接参数请求字符串
     * 
     * @param id 用户ID
     * @param name 字段名
     * @param value 字段值
     * @return 返回参数请求字符串
     */
    public String getParamStr(int id, String name, String value) {
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("name", name);
            jsonObject.put("value", value);

            // The signature covers only id, name and value, because "sign" is added after it is
            // computed. For example, with id 7, name "real_name" and value "Li", the digest is
            // taken over those three entries and then stored under "sign".
            String sign = SignUtil.MD5(jsonObject);
            jsonObject.put("sign", sign);

            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null if building or signing throws, and onClick passes that null straight to
        // TaskUtils.send.
        return jsonData;
    }
}
