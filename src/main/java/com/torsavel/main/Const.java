/*
 * Holds app-wide state in mutable static fields, such as login tokens, flags and category names
 * and IDs, next to course tables kept per instance. Each new Const fills listS so that
 * listS.get(i) holds the subcategory names for getCourse()[i]. For example, index 0 pairs the
 * first course with courseOne, and index 7 pairs the last with courseEight. The getters return
 * these fields directly, so a caller's changes show up in this instance.
 */
package com.torsavel.main;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Const {
	public static final String USERINFO="UserInfo";
	public static String TelUserToken = null;
	public static String QQUserIdToken = null;
	public static String WetUserIdToken = null;
	/**
	 * These fields are static, so every class in the app reads and writes the same values for the
	 * life of the process.
	 */
	public static boolean IsLogined=false;
	public static boolean IsExit=false;

	public static String[] Categorys = null;
	public static String[] Categorys_ID = null;
	public static String[] ChildrenCategorys = null;//儿童类下的子类名称
    public static String[] ChildrenCategorys_ID = null;//儿童类下的子类ID
    public static List<Map<String, String>> list_id=null;//儿童类下的子类ID
    public static List<Map<String, String>> list_name=null;//儿童类下的子类名称
	private String[] course = new String[] {"少儿舞蹈","主持表演","美术手工","英语外语","文科理科","科技体育","艺考培训","亲子启蒙"};
	private String[] courseOne = new String[]{"民族","中国","街舞","拉丁","芭蕾","其他"};
	private String[] courseTwo = new String[]{"主持","表演","曲艺","绘本","国学","其他"};
	private String[] courseThree = new String[]{"基础绘画","创意绘画","书法","DIY手工","传统手工","其他"};
	private String[] courseFour = new String[]{"少儿英语","欧洲","东南亚","东亚","其他"};
	private String[] courseFive = new String[]{"语文","数学","物理","化学","生物","政治","历史","地理","其他"};
	private String[] courseSix = new String[]{"棋类","球类","竞技体育","休闲运动","机器人","航模","拼装","智力潜能","其他"};
	private String[] courseSeven = new String[]{"广电影视戏剧","音乐","舞蹈","美术","理论","文化","其他"};
	private String[] courseEight = new String[]{"音乐教育","行为规范","感觉统合","亲子课程","其他"};
    public List<String[]> listS = new ArrayList<String[]>();

    public Const() {
    	listS.add(courseOne);
    	listS.add(courseTwo);
    	listS.add(courseThree);
    	listS.add(courseFour);
    	listS.add(courseFive);
    	listS.add(courseSix);
    	listS.add(courseSeven);
    	listS.add(courseEight);
    }

    public List<String[]> getListS() {
		return listS;
	}

	public String[] getCourse() {
		return course;
	}

}
