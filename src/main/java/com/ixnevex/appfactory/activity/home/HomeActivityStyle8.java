package com.ixnevex.appfactory.activity.home;

/**
 * Home for its frame value (HomePageEntrance): the same catalog tabs, styled by the frame.
 */
public class HomeActivityStyle8 extends HomeTableActivity {
}
