/*
 * Builds the home screen as one ListView whose header holds an auto-advancing picture carousel
 * with dot indicators, a one-page ViewPager wrapping an eight-item category grid, and a set of
 * link tiles, plus a "more" footer. onCreateView must run initBindView, initViewPager,
 * initViewData and initListener in that order, because each step reads views or arrays the step
 * before assigned. A background thread advances the shared counter what every three seconds and
 * posts it to viewHandler, which moves the carousel on the main thread; touches pause it and page
 * changes write the shown index back. Clicks notify the host through OnShopSelectListener or start
 * WebViewProgressBar or TabCourse.
 */
package com.torsavel.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.torsavel.adapter.MainLayViewPagerAdapter;
import com.torsavel.adapter.MainListViewAdapter;
import com.torsavel.adapter.MainPicViewPagerAdapter;
import com.torsavel.main.R;
import com.torsavel.main.TabCourse;
import com.torsavel.main.WebViewProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/************************************************************
 * 功能：主页Fragment
 ***********************************************************/
public class MainFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set from the host in onAttach or replaced through setOnShopSelectListener; both click
     * handlers check it for null before use.
     */
    public OnShopSelectListener mOnShopSelectListener;

    // Fragment主页全部布局
    private View mainLayout;
    // 图片滚动栏
    private ViewPager picViewPager;
    // 软导滚动栏;
    private ViewGroup layViewGroup;
    // 软导滚动栏;
    private ViewGroup picViewGroup;
    // 软导滚动栏时间内容;
    private ViewPager layViewPager;
    // Grid P
    private GridView layGridView;
    // Grid I
    private GridView layGridView1;
    // 图片滚动栏组
    private ArrayList<View> listPicViewPager = null;
    // 软导滚动栏组
    private ArrayList<View> listLayViewPager = null;
    // 每页的导航点
    private ImageView[] imageGPics = null;
    // 每页软导内容
    private ImageView[] imageGLays = null;
    // 单个图页
    private ImageView imageViewGPic = null;
    // 软导滚动栏内容
    private ImageView imageViewGLay = null;
    // 图片循环记录
    private AtomicInteger what = new AtomicInteger(0);
    /**
     * Cleared by the touch listener while a finger is down or moving and set again on release, so
     * auto-advance pauses during a drag; volatile because the turner thread reads it.
     */
    private volatile boolean isContinue = true;
    // 自动滚动线程，视图销毁时置空，线程随之结束
    private volatile Thread turner;

    // 1呈现具体布局 2呈现内容数据
    private View picView,layView;

    // LiseView控件
    private ListView listView;
    // LiseView头部控件
    private View listViewHead,listViewFoot;
    // LiseView头部布局控件
    private LinearLayout activityOne, activityTwo
            , advertisement, school, brainpower, kidnews, game,listViewMore
            , torsavel, molivideo, kidsnet;

    // 布局填充
    private LayoutInflater inflater = null;

    /**
     * Fails fast when the host does not implement OnShopSelectListener, rethrowing
     * ClassCastException with the host's description so the error names the activity lacking the
     * interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Instantiate the OnShopSelectListener so we can send
            // events to the host
            mOnShopSelectListener = (OnShopSelectListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnShopSelectListener");
        }
    }

    /**
     *
     * 功能：定义Shop Fragment接口
     *
     */
    public interface OnShopSelectListener {
        /**
         * Receives the name of the fragment the host should show; this class only ever passes
         * "ShopFragment".
         */
        public void onShopSelectListener(String fragmentName);
    }

    /**
     *
     * 功能：提供公共方法，允许Activity注册
     *
     */
    public void setOnShopSelectListener(
            OnShopSelectListener mOnShopSelectListener) {
        // Replaces the listener cast from the host in onAttach; passing null turns the
        // shop-opening clicks into no-ops, since both callers check for null.
        this.mOnShopSelectListener = mOnShopSelectListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // 1刷新具体布局 2增加内容
        mainLayout = inflater.inflate(R.layout.fragment_main, container, false);
        // 绑定布局组件
        initBindView();
        // 初始化图片滚动栏
        initViewPager();
        // 处理图片滚动栏数据
        initViewData();
        // 设置事件绑定
        initListener();
        // 返回Main布局
        return mainLayout;
    }

    private void initBindView() {

        listView = (ListView) mainLayout.findViewById(R.id.main_listview);

        // Header and footer are inflated with the activity's inflater and no parent because they
        // are attached to the ListView later, through addHeaderView and addFooterView in
        // initViewPager.
        inflater = getActivity().getLayoutInflater();

        // 标题组件
        // 加载主页面头部布局
        listViewHead = inflater.inflate(R.layout.item_main_head, null);
        listViewFoot = inflater.inflate(R.layout.item_main_foot, null);
        // 绑定布局组件
        listViewMore = (LinearLayout) listViewFoot.findViewById(R.id.main_list_more);
        advertisement = (LinearLayout) listViewHead.findViewById(R.id.main_advertisement);
        activityOne = (LinearLayout) listViewHead.findViewById(R.id.main_activityone);
        activityTwo = (LinearLayout) listViewHead.findViewById(R.id.main_activitytwo);
        school = (LinearLayout) listViewHead.findViewById(R.id.main_school);
        brainpower = (LinearLayout) listViewHead.findViewById(R.id.main_brainpower);
        kidnews = (LinearLayout) listViewHead.findViewById(R.id.main_kidnews);
        game = (LinearLayout) listViewHead.findViewById(R.id.main_game);
        torsavel = (LinearLayout) listViewHead.findViewById(R.id.main_torsavel);
        molivideo = (LinearLayout) listViewHead.findViewById(R.id.main_molivideo);
        kidsnet = (LinearLayout) listViewHead.findViewById(R.id.main_kidsnet);

        // 头部图片滚动栏
        picViewPager = (ViewPager) listViewHead.findViewById(R.id.main_viewpager);
        // picViewGroup and layViewGroup are the containers that receive the dot indicators built
        // in initViewPager.
        picViewGroup = (ViewGroup) listViewHead.findViewById(R.id.main_viewgroup);
        // 软导滚动栏时间内容
        layViewPager = (ViewPager) listViewHead.findViewById(R.id.main_viewpager1);
        layViewGroup = (ViewGroup) listViewHead.findViewById(R.id.main_viewgroup1);
        // 填充视图页面U
        listPicViewPager = new ArrayList<View>();
        // Both page lists start empty here and are filled in initViewPager before the adapters in
        // initViewData read them.
        listLayViewPager = new ArrayList<View>();
        // 填充视图页面D
        layView = inflater.inflate(R.layout.activity_main_viewpager, null);
    }

    /**
     * 初始化图片滚动栏
     */
    private void initViewPager() {

        // Header and footer are added before setAdapter at the end of this method; older platform
        // versions of ListView reject addHeaderView once an adapter is set.
        listView.addHeaderView(listViewHead);
        listView.addFooterView(listViewFoot);

        // 填充到页面 Main Picture
        ImageView picPage1 = new ImageView(getActivity());
        // The four pages added here fix imageGPics.length at 4; whatOption wraps around by that
        // count.
        picPage1.setBackgroundResource(R.drawable.beautygirl);
        listPicViewPager.add(picPage1);
        ImageView picPage2 = new ImageView(getActivity());
        picPage2.setBackgroundResource(R.drawable.beautygirl1);
        listPicViewPager.add(picPage2);
        ImageView picPage3 = new ImageView(getActivity());
        picPage3.setBackgroundResource(R.drawable.beautygirl2);
        listPicViewPager.add(picPage3);
        ImageView picPage4 = new ImageView(getActivity());
        picPage4.setBackgroundResource(R.drawable.beautygirl3);
        listPicViewPager.add(picPage4);

        // 填充视图页
        listLayViewPager.add(layView);

        // 填充到索引  第一个页面默认选中状态
        imageGPics = new ImageView[listPicViewPager.size()];
        // The second ViewPager gets a single page, layView, so imageGLays has length 1 and its
        // only dot is shown focused.
        imageGLays = new ImageView[listLayViewPager.size()];

        // One 20×20 pixel dot per carousel page, added in page order so imageGPics[i] is the
        // indicator for page i; index 0 starts focused to match the ViewPager's initial page.
        for (int i = 0; i < listPicViewPager.size(); i++) {
            ImageView imageViewPic = new ImageView(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(20, 20);
            imageViewPic.setLayoutParams(params);
            imageViewPic.setPadding(5, 5, 5, 5);
            imageGPics[i] = imageViewPic;
            if (i == 0) {
                imageGPics[i].setBackgroundResource(R.drawable.banner_dian_focus);
            } else {
                imageGPics[i].setBackgroundResource(R.drawable.banner_dian_blur);
            }
            picViewGroup.addView(imageGPics[i]);
        }

        for (int i = 0; i < listLayViewPager.size(); i++) {
            ImageView imageViewLay = new ImageView(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(20, 20);
            imageViewLay.setLayoutParams(params);
            imageViewLay.setPadding(5, 5, 5, 5);
            imageGLays[i] = imageViewLay;
            if (i == 0) {
                imageGLays[i].setBackgroundResource(R.drawable.banner_dian_focus);
            } else {
                imageGLays[i].setBackgroundResource(R.drawable.banner_dian_blur);
            }
            layViewGroup.addView(imageGLays[i]);
        }

        // layGridView lives inside layView, the only page of layViewPager, so it can be looked up
        // only after initBindView inflated layView.
        layGridView = (GridView) layView.findViewById(R.id.main_gridview);

        listView.setAdapter(new MainListViewAdapter(getActivity()));

    }

    /**
     * 处理图片滚动栏维护
     */
    private void initViewData() {

        // 初始化设置适配Pic ViewPager
        picViewPager.setAdapter(new MainPicViewPagerAdapter(listPicViewPager));
        // 初始化设置适配Lay ViewPager
        layViewPager.setAdapter(new MainLayViewPagerAdapter(listLayViewPager));

        // Each listener keeps its dot row in step with the selected page; the picture listener
        // also copies the page index into what.
        picViewPager.setOnPageChangeListener(new GuidePicPageChangeListener());
        layViewPager.setOnPageChangeListener(new GuideLayPageChangeListener());

        // 监听触碰ViewPager
        picViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below leaves the event to the ViewPager, so swiping still works
                // while the flag pauses auto-advance; every action other than down and move,
                // including cancel, resumes it.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isContinue = true;
                        break;
                    default:
                        isContinue = true;
                        break;
                }
                return false;
            }
        });

        // 开始 自动滚动
        turner = new Thread(new Runnable() {
            @SuppressWarnings("static-access")
            @Override
            public void run() {
                // Runs until onDestroyView clears turner (or a newer view starts another). While
                // isContinue is true it posts the current index to viewHandler and then waits in
                // whatOption; it never touches views directly.
                while (turner == Thread.currentThread()) {
                    if (isContinue) {
                        // The message carries only the page index; viewHandler applies it on the
                        // main thread. The index is sent before whatOption advances it, so the
                        // first send shows page 0 and later ones follow three seconds apart.
                        viewHandler.sendEmptyMessage(what.get());
                        whatOption();
                    }
                }
            }
        });
        // Started once per created view; the loop's identity check lets onDestroyView stop it by
        // clearing turner.
        turner.start();

        // GridView设置数据
        int imageGridView[] = { R.drawable.dance, R.drawable.play,
                R.drawable.perform, R.drawable.handwriting, R.drawable.music,
                R.drawable.subjects, R.drawable.english, R.drawable.set };

        // Parallel arrays: textGridView[i] labels imageGridView[i], so both must keep the same
        // length, eight, which onItemClick relies on for positions 0 to 7.
        String textGridView[] = { "学习培训", "兴趣爱好", "演出展览", "餐饮美食", "景点郊游",
                "知识阅读", "游乐早教", "积分返利" };

        // Each map feeds one grid cell: SimpleAdapter puts "title" into main_gridview_text and the
        // drawable id under "image" into main_gridview_image, following the order of the from and
        // to arrays.
        List<Map<String, Object>> gridItems = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < imageGridView.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", imageGridView[i]);
            map.put("title", textGridView[i]);
            gridItems.add(map);
        }

        // 适配GridView操作
        layGridView.setAdapter(new SimpleAdapter(getActivity(), gridItems,
                R.layout.item_main_grid, new String[] { "title", "image" },
                new int[] { R.id.main_gridview_text,
                        R.id.main_gridview_image }));

    }

    @Override
    public void onDestroyView() {
        // Nulling turner makes the loop condition false, so the thread ends at its next check,
        // which can come up to one three-second sleep later.
        turner = null;
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions are cells of layGridView: 0 asks the host to show "ShopFragment", 1 to 7 open
        // TabCourse, and any other position does nothing.
        switch (position) {
            case 0:
                if (mOnShopSelectListener != null) {
                    // Send the event to the host activity
                    mOnShopSelectListener.onShopSelectListener("ShopFragment");
                }
                break;
            case 1:
                jumpTabCourse();
                break;
            case 2:
                jumpTabCourse();
                break;
            case 3:
                jumpTabCourse();
                break;
            case 4:
                jumpTabCourse();
                break;
            case 5:
                jumpTabCourse();
                break;
            case 6:
                jumpTabCourse();
                break;
            case 7:
                jumpTabCourse();
                break;
        }
    }


    /**
     * 分页滑动--软导 栏目
     */
    private final class GuideLayPageChangeListener implements
            ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Ends with only imageGLays[arg0] focused and every other dot blurred; arg0 is the
            // selected page index.
            for (int i = 0; i < imageGLays.length; i++) {
                imageGLays[arg0]
                        .setBackgroundResource(R.drawable.banner_dian_focus);
                if (arg0 != i) {
                    imageGLays[i]
                            .setBackgroundResource(R.drawable.banner_dian_blur);
                }
            }
        }
    }

    /**
     * Handler：自动滚动
     */
    private final Handler viewHandler = new Handler() {
        // Created with no Looper argument, so its messages run on the thread that constructs the
        // fragment rather than on turner.
        @Override
        public void handleMessage(Message msg) {
            // setCurrentItem moves to the index sent by turner and triggers
            // GuidePicPageChangeListener.onPageSelected, which stores the same value back into
            // what.
            picViewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    /**
     * 分页滑动--图片 轮播
     */
    private final class GuidePicPageChangeListener implements
            ViewPager.OnPageChangeListener {

        /**
         * State = 1 则用户预备滑动ViewPager State = 2 则用户确定滑动ViewPager State = 0
         * 则用户滑动停止或释放了ViewPager
         */
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * 当前ViewPager选中时触发
         */
        @Override
        public void onPageSelected(int arg0) {
            // Stores the page now shown, so after a manual swipe auto-advance counts on from the
            // page the user chose instead of its own earlier count.
            what.getAndSet(arg0);
            // Leaves only imageGPics[arg0] focused, the same scheme as the layout pager's dots.
            for (int i = 0; i < imageGPics.length; i++) {
                imageGPics[arg0]
                        .setBackgroundResource(R.drawable.banner_dian_focus);
                if (arg0 != i) {
                    imageGPics[i]
                            .setBackgroundResource(R.drawable.banner_dian_blur);
                }
            }
        }
    }

    /**
     * 初始化控件事件
     */
    private void initListener() {
        // Grid cell clicks go to onItemClick, while the header tiles and the footer's more link go
        // to onClick.
        layGridView.setOnItemClickListener(this);

        advertisement.setOnClickListener(this);
        activityOne.setOnClickListener(this);
        activityTwo.setOnClickListener(this);
        school.setOnClickListener(this);
        brainpower.setOnClickListener(this);
        kidnews.setOnClickListener(this);
        game.setOnClickListener(this);
        torsavel.setOnClickListener(this);
        molivideo.setOnClickListener(this);
        kidsnet.setOnClickListener(this);
        listViewMore.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }

    /**
     * 控件监听事件
     */
    @Override
    public void onClick(View v) {
        // Each tile id maps to jumpWebView with its own key and address; the footer's
        // main_list_more asks the host for "ShopFragment" instead.
        switch (v.getId()) {
            case R.id.main_list_more:
                if (mOnShopSelectListener != null) {
                    // Send the event to the host activity
                    mOnShopSelectListener.onShopSelectListener("ShopFragment");
                }
                break;
            case R.id.main_advertisement:
                jumpWebView("advertisement","http://www.kids-portal.example/");
                break;
            case R.id.main_activityone:
                jumpWebView("activityone","http://www.kids-portal.example/a/huodongzhuanqu/benzhouguanzhu_focus/");
                break;
            case R.id.main_activitytwo:
                jumpWebView("activitytwo","http://www.kids-portal.example/a/huodongzhuanqu/benzhouzhixing/");
                break;
            case R.id.main_school:
                jumpWebView("school","http://www.kids-portal.example/a/xuexitiandi/");
                break;
            case R.id.main_brainpower:
                jumpWebView("brainpower","http://www.kids-portal.example/a/zhinantuan/");
                break;
            case R.id.main_kidnews:
                jumpWebView("kidnews","http://www.kids-portal.example/a/shaoerxinwen/");
                break;
            case R.id.main_game:
                jumpWebView("game","http://www.kids-portal.example/a/huodongzhuanqu/");
                break;
            case R.id.main_torsavel:
                jumpWebView("torsavel","http://www.kids-portal.example/a/shuwanzi_manhua/");
                break;
            case R.id.main_molivideo:
                jumpWebView("molivideo","http://www.kids-portal.example/a/shaoerxinwen/yingshileyuan/");
                break;
            case R.id.main_kidsnet:
                jumpWebView("kidsnet","http://www.kids-portal.example/");
                break;
        }
    }

    private void jumpWebView(String key, String url) {
        // The address is stored under the caller's key, so each tile's extra has a different name.
        Intent intent = new Intent(getActivity(), WebViewProgressBar.class);
        intent.putExtra(key, url);
        startActivity(intent);
    }

    private void jumpTabCourse() {
        // Starts TabCourse with no extras, so grid positions 1 to 7 all open the same screen.
        Intent intent = new Intent(getActivity(), TabCourse.class);
        startActivity(intent);
    }

    /**
     * 判断当前图片页码 超过视图就 回个第一页
     */
    private void whatOption() {
        // Past the last page, subtracting the page count wraps the carousel to the first page.
        what.incrementAndGet();
        // With four pages: what 3 becomes 4, which exceeds 3, and adding -4 brings it to 0; values
        // 0 to 2 only increment.
        if (what.get() > imageGPics.length - 1) {
            what.getAndAdd(-imageGPics.length);
        }
        try {
            // This sleep sets the three-second carousel interval; an interrupt is swallowed and
            // the loop simply checks again.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
    }

}
