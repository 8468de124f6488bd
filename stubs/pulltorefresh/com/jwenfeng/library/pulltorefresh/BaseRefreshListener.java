// Stand-in for the PullToRefresh library's listener: what a pull down or a pull up starts.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
