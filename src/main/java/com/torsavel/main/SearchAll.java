/*
 * Runs a search screen with a fixed grid of nine category labels and a history list. Tapping a
 * category or the search button appends a map with key "txt" to listItems and opens ShopDetail.
 * The history list gets a fresh adapter in onRestart, so new entries appear when the user comes
 * back. The list footer holds a clear button that empties the history and hides its section, and
 * onRestart shows that section again.
 */
package com.torsavel.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class SearchAll extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private EditText edit;
	private TextView search;

	private GridView grid;
	private List<Map<String, Object>> gridItems;
	/**
	 * Grid positions index this array directly in onItemClick, because gridItems is built in the
	 * same order.
	 */
	private String[] tGrid;
	private String[] tList;

	private ListView list;
	private View listFoot;
	
	private LinearLayout historyMemory;
	private TextView clearHistoryMemory;
	/**
	 * Backing list for the history ListView. Each adapter created in this class wraps this same
	 * list, so items added before leaving show up once onRestart sets a new adapter.
	 */
	private List<Map<String, Object>> listItems;
	/**
	 * Points at the most recently added history entry; each add creates a new map so earlier
	 * entries keep their text.
	 */
	private Map<String, Object> maplist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchall);

		initViewBind();
		initViewData();
		initListener();
	}

	// 重新启动Activity时执行
		@SuppressWarnings("deprecation")
		@Override
		protected void onRestart() {
			super.onRestart();
			// 清空数据
			historyMemory.setVisibility(LinearLayout.VISIBLE);
			edit.setText("");
			list.setAdapter(new SimpleAdapter(this, listItems,
					R.layout.item_searchall_list, new String[] { "txt", "img" },
					new int[] { R.id.main_searchall_listitem_txt,
							R.id.main_searchall_listitem_img }));
		}

		private void initViewBind() {
			edit = (EditText) findViewById(R.id.main_searchall_edit);
			search = (TextView) findViewById(R.id.main_searchall_search);

			grid = (GridView) findViewById(R.id.main_searchall_grid);

			list = (ListView) findViewById(R.id.main_searchall_list);
			historyMemory = (LinearLayout) findViewById(R.id.main_searchall_historymemory);
		}

		@SuppressWarnings("deprecation")
		private void initViewData() {
			/**********************************List********************************************************/

			listFoot = this.getLayoutInflater().inflate(
					R.layout.item_searchall_list_foot, null);
			// The footer is added before any adapter is set on the list, which older ListView
			// versions require.
			list.addFooterView(listFoot);
			// The clear button lives inside the footer view, not the activity layout, so it must
			// be looked up on listFoot.
			clearHistoryMemory = (TextView) listFoot
					.findViewById(R.id.main_searchall_listitem_foot);

			// 为ListView适配器准备数据

			maplist = new HashMap<String, Object>();
			listItems = new ArrayList<Map<String, Object>>();

			/**********************************List********************************************************/

			/**********************************GridView********************************************************/

			// 为GridView适配器准备数据
			tGrid = new String[] { "学习培训", "兴趣爱好", "演出展览", "餐饮美食", "景点郊游",
					"阅读", "早教", "积分返利", "钢琴表演" };
			gridItems = new ArrayList<Map<String, Object>>();
			// One map per label under key "txt", matched to the grid item's text view by the
			// adapter below.
			for (int i = 0; i < tGrid.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("txt", tGrid[i]);
				gridItems.add(map);
			}
			// 为GridView的适配器绑定数据
			grid.setAdapter(new SimpleAdapter(this, gridItems,
					R.layout.item_searchall_grid, new String[] { "txt" },
					new int[] { R.id.main_searchall_griditem }));
			
			/**********************************GridView********************************************************/
			
		}

		private void initListener() {
			grid.setOnItemClickListener(this);
			clearHistoryMemory.setOnClickListener(this);
			search.setOnClickListener(this);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A fresh map is used so the entry added on the previous tap is not overwritten.
			maplist = new HashMap<String, Object>();
			maplist.put("txt", tGrid[position]);
			listItems.add(maplist);

			Intent intent = new Intent(this, ShopDetail.class);
			startActivity(intent);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_searchall_search:
				maplist = new HashMap<String, Object>();
				// The trimmed query is stored even when empty, so an empty search adds a blank
				// history row.
				maplist.put("txt", edit.getText().toString().trim());
				listItems.add(maplist);
				Intent intent = new Intent(this, ShopDetail.class);
				startActivity(intent);
				break;
			case R.id.main_searchall_listitem_foot: // 清空历史记录
				// Empties the last entry's map and the list, rebinds an empty adapter, then hides
				// the whole history section.
				maplist.clear();
				listItems.clear();
				list.setAdapter(new SimpleAdapter(this, listItems,
						R.layout.item_searchall_list,
						new String[] { "txt" },
						new int[] { R.id.main_searchall_listitem_txt }));
				historyMemory.setVisibility(LinearLayout.GONE);
				break;
			default:
				break;
			}
		}
}
