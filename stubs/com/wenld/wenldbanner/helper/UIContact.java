// Stands in for the wenldbanner library's UIContact; written from its callers.
package com.wenld.wenldbanner.helper;

import com.wenld.wenldbanner.AutoTurnViewPager;
import com.wenld.wenldbanner.DefaultPageIndicator;

import java.util.List;

/**
 * Ties a banner pager to its indicator and hands both the data.
 */
public class UIContact {
    private final AutoTurnViewPager pager;
    private final DefaultPageIndicator indicator;

    private UIContact(AutoTurnViewPager pager, DefaultPageIndicator indicator) {
        this.pager = pager;
        this.indicator = indicator;
        pager.removeOnPageChangeListener(indicator);
        pager.addOnPageChangeListener(indicator);
    }

    public static UIContact with(AutoTurnViewPager pager, DefaultPageIndicator indicator) {
        return new UIContact(pager, indicator);
    }

    // 再次传入（同一个）列表时刷新页面和圆点
    public <T> UIContact setData(List<T> datas) {
        pager.setData(datas);
        indicator.setCount(datas.size(), pager.getCurrentItem());
        return this;
    }
}
