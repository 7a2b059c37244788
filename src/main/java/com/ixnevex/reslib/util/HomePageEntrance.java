/*
 * Chooses the home-screen activity from the server config's frame value and returns an Intent that
 * names that class as a string, with no compile-time reference to it. HomeActivityClasses gathers
 * the home-style class names together with the splash and guide screens.
 */
package com.ixnevex.reslib.util;

import android.content.Context;
import android.content.Intent;

import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;

public class HomePageEntrance {
	//首页的入口，用于控制各套样式的
	public static final String HomeDoubleMenuActivity = "com.ixnevex.appfactory.activity.home.HomeDoubleMenuActivity";
	public static final String HomeLeftMenuActivity = "com.ixnevex.appfactory.activity.home.HomeLeftMenuActivity";
	public static final String HomeTableActivity = "com.ixnevex.appfactory.activity.home.HomeTableActivity";
	public static final String HomeNineGridActivity = "com.ixnevex.appfactory.activity.home.HomeNineGridActivity";
	public static final String HomeLeftMenu4NavigateActivity = "com.ixnevex.appfactory.activity.home.HomeLeftMenu4NavigateActivity";
	public static final String HomeTableWithSearchUserActivity = "com.ixnevex.appfactory.activity.home.HomeTableWithSearchUserActivity";
	public static final String HomeTopCenterSearchUserActivity = "com.ixnevex.appfactory.activity.home.HomeTopCenterSearchUserActivity";
	public static final String HomeActivityStyle8 = "com.ixnevex.appfactory.activity.home.HomeActivityStyle8";
	static final String SplashAcvity = "com.ixnevex.appfactory.activity.home.SplashAcvity";
	static final String GuideActivity = "com.ixnevex.appfactory.activity.home.GuideActivity";
	/**
	 * Anonymous ArrayList subclass filled in an instance initializer with ten names.
	 * getHomeActivity picks from seven of them; HomeNineGridActivity, SplashAcvity and
	 * GuideActivity are never returned by it.
	 */
	public static final ArrayList<String> HomeActivityClasses = new ArrayList<String>(){	
		private static final long serialVersionUID = 1650768833102991016L;

	{
		
		add(HomeDoubleMenuActivity);
		add(HomeLeftMenuActivity);
		add(HomeTableActivity);
		add(HomeNineGridActivity);
		add(HomeLeftMenu4NavigateActivity);
		add(HomeTableWithSearchUserActivity);
		add(HomeTopCenterSearchUserActivity);
		add(HomeActivityStyle8);
		add(SplashAcvity);
		add(GuideActivity);
	}};
	public static Intent getHomeActivity(Context context){
		Intent intent = new Intent();
		// frame is compared against string literals by calling equals on the literal, so a null
		// frame falls through to the default branch instead of throwing.
		String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getFrame();
		if("1".equals(frame)){
			intent.setClassName(context, HomeTableActivity);
		}else if("2".equals(frame)){
			intent.setClassName(context, HomeLeftMenuActivity);
		}else if("3".equals(frame)){
			intent.setClassName(context, HomeDoubleMenuActivity);
		}else if("5".equals(frame)){
			intent.setClassName(context, HomeLeftMenu4NavigateActivity);
		}else if("6".equals(frame)){
			intent.setClassName(context, HomeTableWithSearchUserActivity);
		}else if("7".equals(frame)){
			intent.setClassName(context, HomeTopCenterSearchUserActivity);
		}else if("8".equals(frame)){
			intent.setClassName(context, HomeActivityStyle8);
		}else{
			intent.setClassName(context, HomeTableActivity);
		}
		return intent;
	}
}
