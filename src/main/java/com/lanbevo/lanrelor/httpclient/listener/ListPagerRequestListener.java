package com.lanbevo.lanrelor.httpclient.listener;

/**
 *可以分页加载,可以刷新的list接口
 *
 */
public interface ListPagerRequestListener {
        /**
         * 是否存在更多内容
         */
        boolean hasMorePages();

        /**
         * 刷新内容
         */
        void refreshPage();

        /**
         * 加载更多
         */
        void loadNextPage();
}
