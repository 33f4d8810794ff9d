// Stand-in for GuideViewPager (com.click.guide.guide_lib.interfaces.CallBack): what the guide
// pager reports to its host.
package com.click.guide.guide_lib.interfaces;

public interface CallBack {

    /** A page was selected. */
    void callSlidingPosition(int currentPosition);

    /** The user swiped on past the last page. */
    void callSlidingLast();

    /** A page other than the last was tapped. */
    void onCli();

    /** The last page was tapped. */
    void onClickLastListener();
}
