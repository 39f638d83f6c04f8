/*
 * Bottom action sheet with two action rows and a cancel row. The "type" argument, "1" by default,
 * decides each row's label and what a tap does. Type "1" keeps the layout's labels and opens
 * group-chat creation or friend search. Type "2" invites or removes group members, "4" deletes a
 * friend, "5" updates or manages the library, and "6" deletes a library item. onCreateView stores
 * the type and ids that onClick reads later. Types "4", "5" and "6" cast the host to a specific
 * activity, so each of them must be shown from the matching screen.
 */
package com.garvonor.geology.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.ui.activities.ChangeGroupMemberActivity;
import com.garvonor.geology.ui.activities.CreateGroupChatActivity;
import com.garvonor.geology.ui.activities.LibraryActivity;
import com.garvonor.geology.ui.activities.LibraryAdminActivity;
import com.garvonor.geology.ui.activities.SeachFriendActivity;
import com.garvonor.geology.ui.activities.UserInfoActivity;

public class CustomAddDialog extends DialogFragment implements View.OnClickListener{
    private String type;
    private String id;
    private String groupId;
    /**
     * The caller's role in the group, passed on unchanged to ChangeGroupMemberActivity.
     */
    private String myIndentiy;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // Inflated with no parent view; the dialog window holds it. The dialog expects its arguments
      // to be set before it is shown.
      View v=inflater.inflate(R.layout.layout_add,null);
      Bundle b=getArguments();
      type=b.getString("type","1");
        TextView sendGroupChat=v.findViewById(R.id.tv_group_chat);
        TextView addFriend=v.findViewById(R.id.tv_add_friend);
        // Any type not handled below, including "1", keeps the layout's own labels and colors.
        if(!type.equals("1")){
            if(type.equals("2")){
               // The group id is read from the "id" key into groupId. The "id" field itself is
               // set only for type "6".
               groupId=b.getString("id");
                myIndentiy=b.getString("identity");
               sendGroupChat.setText(R.string.invite_member);
               sendGroupChat.setTextColor(getResources().getColor(R.color.tab_select_color));
               addFriend.setText(R.string.remove_member);
               addFriend.setTextColor(getResources().getColor(R.color.color_ff5252));
            }else if(type.equals("4")){
               // For type "4", the top row shows text only: tapping it does nothing (see onClick).
               // The red bottom row performs the delete.
               sendGroupChat.setText(R.string.del_friend);
              sendGroupChat.setTextColor(getResources().getColor(R.color.color_333333));
                addFriend.setText(R.string.delete_friend);
               addFriend.setTextColor(getResources().getColor(R.color.color_ff5252));
           }
            else if(type.equals("5")){
                sendGroupChat.setText(R.string.update_data);
                addFriend.setText(R.string.admin_data);
                sendGroupChat.setTextColor(getResources().getColor(R.color.tab_select_color));
                addFriend.setTextColor(getResources().getColor(R.color.tab_select_color));
            }
            else if(type.equals("6")){//删除图书
                // Only type "6" fills id. It is the item later passed to toDelLibrary.
                id=b.getString("id");
                sendGroupChat.setText(R.string.is_del_library);
                addFriend.setText(R.string.del_library);
                addFriend.setTextColor(getResources().getColor(R.color.color_ff5252));
            }
        }
      // Cancel and both action rows share this listener, which switches on the view id.
      TextView tvCancle=v.findViewById(R.id.tv_cancle);
        tvCancle.setOnClickListener(this);
        sendGroupChat.setOnClickListener(this);
        addFriend.setOnClickListener(this);

        return v;
    }
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height=getDialog().getWindow().getAttributes().height;
        getDialog().getWindow().setLayout(width, height);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.windowAnimations = R.style.bottomSheet_animation;// 添加动画
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        return dialog;
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle b;
        switch (v.getId()){
            case R.id.tv_group_chat:
                if(type.equals("1")){//发起群聊
                    startActivity(new Intent(getContext(), CreateGroupChatActivity.class));
                }else if(type.equals("2")){//邀请好友加入群聊
                    // Type "5" in the nested bundle starts the invite flow. The remove path below
                    // sends "6" with the same id and identity.
                    b=new Bundle();
                    b.putString("type","5");
                    b.putString("id",groupId);
                    b.putString("identity",myIndentiy);
                    intent=new Intent(getContext(), ChangeGroupMemberActivity.class);
                    // The arguments travel as one Bundle extra under the key
                    // "ChangeGroupMemberActivity", not as separate extras.
                    intent.putExtra("ChangeGroupMemberActivity",b);
                    getContext().startActivity(intent);
                }
                else if(type.equals("4")){//删除好友
                    // Breaking here skips dismiss. The same happens for type "6", so for both
                    // types the top row is inert and the sheet stays open.
                    break;
                }
                else if(type.equals("5")){//更新图书
                    ((LibraryActivity)getContext()).hintDownLoad();
                }
                else if(type.equals("6")){//删除图书
                    break;
                }
                // Reached for types "1", "2" and "5", and for any unlisted type, where the tap
                // only closes the sheet. Type "5" calls hintDownLoad on the host, which must be a
                // LibraryActivity.
                dismiss();
                break;
            case R.id.tv_add_friend:
                // Every branch here ends at the dismiss below. Types "4" and "6" cast the host to
                // UserInfoActivity and LibraryAdminActivity, respectively.
                if(type.equals("1")){//添加好友
                    startActivity(new Intent(getContext(), SeachFriendActivity.class));

                }else if(type.equals("2")){//从群聊中移除成员
                    b=new Bundle();
                    b.putString("type","6");
                    b.putString("id",groupId);
                    b.putString("identity",myIndentiy);
                   intent=new Intent(getContext(), ChangeGroupMemberActivity.class);
                    intent.putExtra("ChangeGroupMemberActivity",b);
                    getContext().startActivity(intent);
                }
                else if(type.equals("4")){//删除好友
                    ((UserInfoActivity)getContext()).delFriend();
                }
                else if(type.equals("5")){//管理图书
                    // Launched through the fragment's startActivity, while the group paths launch
                    // through getContext(); both start from the host activity.
                    startActivity(new Intent(getContext(), LibraryAdminActivity.class));
                }
                else if(type.equals("6")){//删除图书
                    ((LibraryAdminActivity)getContext()).toDelLibrary(id);
                }
                dismiss();
                break;
            case R.id.tv_cancle:
                // Cancel only closes the sheet.
                dismiss();
                break;
        }
    }
}
