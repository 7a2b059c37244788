package com.ixnevex.appfactory.activity.home;

/**
 * Home for its frame value (HomePageEntrance): the same catalog tabs, styled by the frame.
 */
public class HomeTableWithSearchUserActivity extends HomeTableActivity {
}
