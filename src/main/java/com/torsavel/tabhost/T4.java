/*
 * Fills an XListView with entries built from five parallel string arrays and serves as its refresh
 * and load-more listener. getData turns each array index into a map and appends it to the shared
 * mList. Refresh and load-more each post a 2000 ms runnable on mHandler. The runnable builds a new
 * adapter over mList, sets it on the list, and calls stopLoad to end both indicators. An item
 * click shows a toast with the entry's title.
 */
package com.torsavel.tabhost;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torsavel.adapter.TabCourseListViewAdapter;
import com.torsavel.main.R;
import com.torsavel.xlist.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class T4 extends Activity implements XListView.IXListViewListener{

	private XListView mListView;
	private TabCourseListViewAdapter mAdapter;
	/**
	 * Shared list that getData appends to and returns, and that the adapters and the click handler
	 * read.
	 */
	private ArrayList<HashMap<String,Object>> mList;
	private HashMap<String,Object> map;
	
	private Handler mHandler;  
	
	/**
	 * These arrays are read together by index in getData, which loops over title.length; all five
	 * hold five values.
	 */
	String title[] = { "三块石国家森林公园", "关山湖国家水利风景区", "小鹿沟青龙寺景区", "天女山风景区","后安腰堡采摘园"};  
    String content[] = { "抚顺县救兵乡王木村", "抚顺县救兵乡王木村", "抚顺县救兵乡王木村","抚顺县救兵乡王木村","抚顺县救兵乡王木村"};  
    String price[] = {"125.40","125.50","125.56","125.05","125.21"};  
    String originalcost[] = {"125.40","125.50","125.56","125.05","125.21"};  
    String numble[] = {"235","15","100","125","129"}; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost_widget);
		
		initViewBind();
		initViewData();
		initListener();
	}

	/* 绑定xml */
	private void initViewBind() {
		mListView = (XListView) findViewById(R.id.tabhost_xListView);
	}

	/* 构建数据 */
	private void initViewData() {
		mList = new ArrayList<HashMap<String,Object>>();  
		map = new HashMap<String, Object>();
		
		mList = getData();  
        mAdapter = new TabCourseListViewAdapter(this,mList);  
        Log.i("T4",String.valueOf(mList.size()));
        
		// Pull-up loading is switched on before the adapter and listener are attached.
		mListView.setPullLoadEnable(true);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		// Handler bound to the main thread, used for the delayed refresh and load tasks.
		mHandler = new Handler();  
	}

	/* 注册监听 */
	private void initListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            @Override  
            public void onItemClick(AdapterView<?> parent, View view, int position,  
                    long id) {  
                // The click position is reduced by one before indexing mList, so position 1 maps
                // to the first entry.
                Toast.makeText(getApplicationContext(), "您点击了"+mList.get(position-1).get("title")+":"+position, Toast.LENGTH_LONG).show();  
            }  
        });  
		
	}
	
	/**
	 * Each call appends five entries to mList without clearing it. Refresh clears mList first and
	 * so reloads the five; the load-more runnable calls it twice and adds ten.
	 */
	private ArrayList<HashMap<String,Object>> getData(){  
		for(int i=0;i<title.length;i++){  
			// 每一项使用独立的map
			map = new HashMap<String, Object>();
			// Every entry uses the same drawable.
			map.put("img",R.drawable.beautygirl1);
	      	map.put("title",title[i]);  
	      	map.put("content",content[i]);  
	      	map.put("price",price[i]); 
	      	map.put("originalcost",originalcost[i]);  
	      	map.put("numble",numble[i]);  
	      	mList.add(map);  
    }  
      	return mList;  
 } 
	/**
	 * Ends both the refresh and the load-more indicator, whichever was started, and sets the
	 * refresh time label.
	 */
	private void stopLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	

    @Override  
    public void onRefresh() {  
        mHandler.postDelayed(new Runnable() { 
        	
            @Override  
            public void run() {  
            	mList.clear();
            	// A fresh adapter over the same mList is created and set on the list, instead of
            	// notifying the existing one.
            	mAdapter = new TabCourseListViewAdapter(T4.this,getData());  
                mAdapter.notifyDataSetChanged();  
                
                    mListView.setAdapter(mAdapter);  
                                
                stopLoad();  
            }  
        }, 2000);  
    
    }  
  
    @Override  
    public void onLoadMore() {  
        mHandler.postDelayed(new Runnable() {  
  
            @Override  
            public void run() {  
               getData();
               mAdapter = new TabCourseListViewAdapter(T4.this,getData());  
                mAdapter.notifyDataSetChanged();
                	mListView.setAdapter(mAdapter);  
                stopLoad();  
            }  
        }, 2000);  
    }
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Only the first press of back finishes the activity; auto-repeated presses do nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {       
            finish();  
        }  
        return false;
    }  

	
}
