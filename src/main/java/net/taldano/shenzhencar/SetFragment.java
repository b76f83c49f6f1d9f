/*
 * Builds the account and settings screen: a header that opens the user page or the login page
 * depending on whether an AGConnect user is signed in, and a fixed ten-row menu where the row
 * index picks the action. onCreateView inflates the layout, reads the current user, fills the list
 * from getData and then calls requestConfig, which fetches the server config and retitles the
 * first row once it arrives. userInfo holds the shared login state. It is re-read on header click
 * and in onResume, and read by requestConfig and the payment row. onResume and onPause also
 * bracket Umeng page analytics.
 */
package net.taldano.shenzhencar;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.autonavi.amap.mapcore.tools.GlMapUtil;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectUser;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.taldano.shenzhencar.adapter.SetAdapter;
import net.taldano.shenzhencar.api.ApiService;
import net.taldano.shenzhencar.bean.SetBean;
import net.taldano.shenzhencar.model.ConfigResp;
import net.taldano.shenzhencar.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetFragment extends Fragment {
    /**
     * Adapter over list; the config callback calls notifyDataSetChanged on it after editing a row
     * in place.
     */
    SetAdapter adapter;
    /**
     * Filled by getData; an item's index here is the position toNewActivity receives, and the
     * config callback edits element 0 directly.
     */
    List<SetBean> list;
    private View topView;
    TextView mtvNickName;
    /**
     * Null means nobody is signed in; it only changes when read from AGConnectAuth at view
     * creation, on header click and in onResume.
     */
    private AGConnectUser userInfo;
    private ListView listView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set, container,false);
        topView = view.findViewById(R.id.topView);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again on each click so a login or logout since the view was built decides
                // which screen opens.
                if (AGConnectAuth.getInstance() !=null){
                    userInfo = AGConnectAuth.getInstance().getCurrentUser();
                }
                if(userInfo!=null){
                    Intent intent = new Intent(v.getContext(), UserActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(v.getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        if (AGConnectAuth.getInstance() !=null){
            userInfo = AGConnectAuth.getInstance().getCurrentUser();
        }
        listView= view.findViewById(R.id.listView);
        TextView textView = view.findViewById(R.id.navigation_title);
        textView.setText("我的");
        mtvNickName = view.findViewById(R.id.tv_nick_name);
        // getData must run before requestConfig below, because the response callback reads
        // list.get(0).
        adapter = new SetAdapter(getActivity(), R.layout.set_item, getData());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toNewActivity(position);
            }
        });
        // Called after userInfo is read above, so a signed-in user's uid goes into the request.
        requestConfig();
        return view;
    }
    public void requestConfig() {
        String version = CommonUtils.getVersion();
        String channel = CommonUtils.getChannelName();
        // An empty uid is sent when no user is signed in.
        String uid ="";
        if(userInfo!=null){
            uid = userInfo.getUid();
        }

        ApiService.getInstance().getConfig(uid,version,channel).enqueue(new Callback<ConfigResp>() {
            @Override
            public void onResponse(Call<ConfigResp> call, Response<ConfigResp> response) {
                // A response without a body, such as an error status, leaves the global config and
                // the menu untouched.
                if(response.body()==null) return;
                // Kept on BaseApplication so the config is reachable outside this fragment.
                BaseApplication.config = response.body().config;
                // the first menu entry takes its title from the server config
                SetBean setBean = list.get(0);
                setBean.menuName = BaseApplication.config.menu;
                // Redraws the list so the renamed first row shows.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ConfigResp> call, Throwable t) {
                // Failure is only logged; the first row keeps its default title "打赏开发者".
                t.printStackTrace();
            }
        });
    }
    // positions follow the order of the items built in getData()
    private void toNewActivity(int position) {
        // Row 0 (payment) needs a signed-in user; otherwise a toast asks the user to log in and
        // the login screen opens.
        if(position==0){
            if(userInfo!=null) {
                Intent intent = new Intent(getContext(), PayActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "请先登录.", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        }else if(position==1){
            // Rows 1 to 4 and 6 to 8 open WebViewActivity with the page URL in "url" and the row's
            // label in "name".
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url",AppConfig.HELP_PAGE_URL_1);
            intent.putExtra("name","深圳最新外地车限行政策");
            startActivity(intent);
        }else if(position==2){
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url",AppConfig.HELP_PAGE_URL_2);
            intent.putExtra("name","深圳外地车限行细则");
            startActivity(intent);
        }else if(position==3){
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url",AppConfig.HELP_PAGE_URL_3);
            intent.putExtra("name","外地车前往深圳各口岸线路指引");
            startActivity(intent);
        }else if(position==4){
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url",AppConfig.HELP_PAGE_URL_4);
            intent.putExtra("name","外地车限行申报");
            startActivity(intent);
        }else if(position==5){
            // Row 5 shares the app link instead of opening a page.
            shareToWeChat();
        }else if(position==6){
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url",AppConfig.PRIVACY_PAGE_URL);
            intent.putExtra("name","隐私政策");
            startActivity(intent);
        }else if(position==7){
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", AppConfig.PROTOCOL_PAGE_URL);
            intent.putExtra("name","用户协议");
            startActivity(intent);
        }else if(position==8){
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", AppConfig.FEEDBACK_PAGE_URL);
            intent.putExtra("name","意见反馈");
            startActivity(intent);
        }else{
            // This else handles row 9 (About) and any larger position. The version line is the app
            // version name, a dot and the analytics channel, so version "2.0" with channel "store"
            // shows "2.0.store".
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_about,null);
            TextView tvVersion = v.findViewById(R.id.version);
            tvVersion.setText(GlMapUtil.getAppVersionName(getContext())+"."+ AnalyticsConfig.getChannel(getActivity().getApplicationContext()));
            TextView tvIcp = v.findViewById(R.id.icp);
            tvIcp.setText(AppConfig.ICP_CODE);
            // The ICP filing code is drawn in blue and is tappable; a tap opens the government
            // filing site in a browser through ACTION_VIEW.
            tvIcp.setTextColor(Color.BLUE);
            tvIcp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/#/home"));
                    startActivity(intent);
                }
            });
            builder.setView(v);
            builder.show();
        }
    }
    public void shareToWeChat(){
        // The final true argument asks the WeChat SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(),"YOUR_WECHAT_APP_ID",true);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = AppConfig.SHARE_URL;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "深圳外地车";
        msg.description = "深圳限行摄像头分布地图";
        // The app icon is decoded and turned into bytes for the share card thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        msg.thumbData = CommonUtils.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is built by CommonUtils with "webpage" as its type tag.
        req.transaction = CommonUtils.buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends the card to a chat conversation, not to the Moments timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
    /**
     * Returns the installed versionName, or "1.0" if the package lookup throws, for example when
     * getActivity() returns null because the fragment is detached.
     */
    public String getVersion() {
        String version = "1.0";
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
    /**
     * Replaces list with a new ten-item list each call. The order must match the position branches
     * in toNewActivity, so inserting a row shifts every later action.
     */
    private List<SetBean> getData(){
        list = new ArrayList<>();
        SetBean si = new SetBean();
        si.iconId = R.drawable.menu_pay;
        si.menuName = "打赏开发者";
        list.add(si);
        si = new SetBean();
        si.iconId = R.drawable.menu_protol;
        si.menuName = "深圳最新外地车限行政策";
        list.add(si);
        si = new SetBean();
        si.iconId = R.drawable.menu_protol;
        si.menuName = "深圳外地车限行细则";
        list.add(si);
        si = new SetBean();
        si.iconId = R.drawable.menu_protol;
        si.menuName = "外地车前往深圳各口岸线路指引";
        list.add(si);
        si = new SetBean();
        si.iconId = R.drawable.menu_protol;
        si.menuName = "外地车限行申报";
        list.add(si);
        si = new SetBean();
        si.iconId = R.drawable.menu_share;
        si.menuName = "分享给好友";
        list.add(si);
        si = new SetBean();
        si.iconId = R.drawable.menu_privacy;
        si.menuName = "隐私政策";
        list.add(si);
        si = new SetBean();
        si.iconId = R.drawable.menu_protol;
        si.menuName = "用户协议";
        list.add(si);
        si = new SetBean();
        si.iconId = R.drawable.menu_feedback;
        si.menuName = "意见反馈";
        list.add(si);
        si = new SetBean();
        si.iconId = R.drawable.menu_about;
        si.menuName = "关于";
        list.add(si);

        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause to time this page.
        MobclickAgent.onResume(getActivity());
        // Read again here so returning from the login or user screens updates the header name.
        if (AGConnectAuth.getInstance() !=null){
            userInfo = AGConnectAuth.getInstance().getCurrentUser();
        }
        if (userInfo!=null){
            String phone = userInfo.getPhone();
            String displayName = userInfo.getDisplayName();
            // A display name is preferred. Otherwise the phone string is shown with its first four
            // characters removed, so "abcd5678" shows "5678".
            if (displayName!=null){
                mtvNickName.setText(displayName);
            }else {
                mtvNickName.setText(phone.substring(4));
            }
        }else{
            // With no signed-in user the header shows the register or login prompt.
            mtvNickName.setText("注册/登录");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page session opened in onResume.
        MobclickAgent.onPause(getActivity());
    }
}
