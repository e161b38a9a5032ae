/*
 * Shows a splash screen that fades in over two seconds and then opens Main, while study categories
 * load in the background. A successful category response fills the parent name and id arrays and
 * sends one child request per parent. Each child response appends to the child arrays and lists.
 * All results are published to static fields of Const for later screens. The fade and the requests
 * are independent: Main can open before any reply arrives, and replies that arrive later still
 * update Const.
 */
package com.torsavel.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.torsavel.main.Const;
import com.torsavel.main.Main;
import com.torsavel.main.R;
import com.torsavel.utils.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeAnimationActivity extends Activity{
	private ImageView animationWelcome;
	private AlphaAnimation alpha;
	private View view;
	private String TAG="WelcomeAnimationActivity";
	private List<Map<String,String>> list_id;
	private List<Map<String,String>> list_name;
	/**
	 * Null until the parent response succeeds with a true flag.
	 */
	public  String [] Categorys=null;
	public String [] Categorys_ID=null;
	/**
	 * Starts empty rather than null, so the first child response can take length 0 as its start
	 * index.
	 */
	public String [] ChildrenCategorys=new String[0];
	public String [] ChildrenCategorys_ID=new String[0];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view=View.inflate(this, R.layout.activity_welcome_animation, null);
		setContentView(view);
		// Child responses add to list_id and list_name, which initData creates next. The response
		// handlers are delivered after onCreate returns, by which time both lists exist.
		getStudyCategorys();
		initBindView();
		initData();
		initListener();
	}
	
	private void initBindView() {
	}

	private void initData() {
		list_id=new ArrayList<Map<String,String>>();
		list_name=new ArrayList<Map<String,String>>();
		// Opacity rises from 0.3 to full over 2000 ms, so the view starts partly visible.
		alpha = new AlphaAnimation(0.3f, 1.0f);
		alpha.setDuration(2000);
		view.startAnimation(alpha);
	}

	private void initListener() {
		// The listener is attached after startAnimation, but it still gets the end callback
		// because the animation runs on later frames.
		alpha.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				Intent intent = new Intent(WelcomeAnimationActivity.this,Main.class);
				WelcomeAnimationActivity.this.startActivity(intent);
				// Finishing removes the splash from the back stack, so Back from Main does not
				// return here.
				finish();
				
			}
		});
	}
	
	/**
	 * 先加载所有Categorys
	 */
	public void getStudyCategorys(){
        String urlCategorys = "http://www.app-backend.example/cms/api/getStudyCategorys";
		HttpUtil.post(urlCategorys,new AsyncHttpResponseHandler() {
	            @Override
	            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	            	
	            	try {
	            		String str =  new String(responseBody, "UTF-8");
	            		Log.i("json", str);
						JSONObject json=new JSONObject(str);
						// A false flag leaves Categorys null and Const unchanged. JSON errors are
						// printed and then dropped.
						boolean flag=json.getBoolean("flag");
						if(flag){
							// getString returns the text of an array value as well, so data may
							// hold either a JSON array or a string containing one.
							JSONArray arr=new JSONArray(json.getString("data"));
							Log.i("data",arr.toString());
							Log.i("datalenght", " "+arr.length());
							int lenght=arr.length();
							Categorys=new String[lenght];
							Categorys_ID=new String[lenght];
							for (int i=0;i<lenght;i++) {
								JSONObject data=(JSONObject) arr.get(i);
								Categorys[i]=data.getString("ybb_category_name");
								Categorys_ID[i]=data.getString("ybb_category_id");
								// One child request goes out per parent within this loop; with
								// three parents, three requests are in flight at once.
								getStudyChildrenCategorys(Categorys_ID[i]);
								Log.i("Categorys", Categorys[i]);
								Log.i("Categorys_ID", Categorys_ID[i]);
							}
							// Const receives these same array instances, not copies.
							Const.Categorys=Categorys;
							Const.Categorys_ID=Categorys_ID;
							
							for (int i=0;i<Categorys.length;i++) {
								Log.i("CCategorys", Const.Categorys[i]);
								Log.i("CCategorys_ID", Const.Categorys_ID[i]);
							}
						}
			           } catch (Exception e) {  
			               e.printStackTrace();
			        }
			           
	            }

	            // Failures are ignored, so Const.Categorys keeps whatever value it had before.
	            @Override
	            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	            }
	        });
	   }
	
	/**
	 * Each response appends its children to ChildrenCategorys and ChildrenCategorys_ID, as to
	 * list_id and list_name, so they hold the children of every parent in order of arrival,
	 * without recording which parent each entry came from.
	 */
	private void getStudyChildrenCategorys(final String pId){
        String urlChildrenCategorys = "http://www.app-backend.example/api/getStudyChildrenCategorys";
        RequestParams params = new RequestParams();
        params.put("pId",pId);
		HttpUtil.post(urlChildrenCategorys,params,new AsyncHttpResponseHandler() {
	            @Override
	            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	            	
	            	try {
	            		String str =  new String(responseBody, "UTF-8");
	            	    
	            		JSONObject json=new JSONObject(str);
						boolean flag=json.getBoolean("flag");
						if(flag){
							JSONArray arr=new JSONArray(json.getString("data"));
							int lenght=arr.length();
							// The arrays grow by copying. With 2 children already stored and 3
							// arriving, start is 2, both arrays grow to length 5, and the new
							// entries fill slots 2 to 4.
							int start=ChildrenCategorys.length;
							ChildrenCategorys=Arrays.copyOf(ChildrenCategorys, start+lenght);
							ChildrenCategorys_ID=Arrays.copyOf(ChildrenCategorys_ID, start+lenght);
							for (int i=0;i<arr.length();i++) {
								JSONObject data=(JSONObject) arr.get(i);
								Log.i("ChildrenCategorys_data",data.toString());
								ChildrenCategorys[start+i]=data.getString("ybb_category_name");
								ChildrenCategorys_ID[start+i]=data.getString("ybb_category_id");
								getStudyList(data.getString("ybb_category_id"));
								Map<String,String> map_name=new HashMap<String,String>();
								Map<String,String> map_id=new HashMap<String,String>();
								map_name.put("name", data.getString("ybb_category_name"));
								map_id.put("name_id", data.getString("ybb_category_id"));
								// Each pair of list entries lines up one-to-one with the new slot
								// just filled in ChildrenCategorys_ID.
								list_id.add(map_id);
								list_name.add(map_name);
								Log.i("ChildrenCategorys", data.getString("ybb_category_name"));
								Log.i("ChildrenCategorys_ID", data.getString("ybb_category_id"));
							}	
							// Const holds the children of every response so far; arrival order
							// is not fixed.
							Const.ChildrenCategorys=ChildrenCategorys;
							Const.ChildrenCategorys_ID=ChildrenCategorys_ID;
							Const.list_id=list_id;
							Const.list_name=list_name;
							
						}
			           } catch (Exception e) {  
			               e.printStackTrace();
			        }
			           
	            }

	            @Override
	            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	            	// A failed child request adds nothing, so that parent's children are absent
	            	// from Const.
	            	Log.i("ChildrenCategorys_str","failred");
	            }
	        });
	   }
	
	protected void getStudyList(String id) {
		RequestParams request = new RequestParams();
		
	}
		
}
