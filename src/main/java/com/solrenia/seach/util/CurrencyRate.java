package com.solrenia.seach.util;

import com.solrenia.seach.model.ControllerModel;

public class CurrencyRate {

    /**
     * The rate saved with ControllerModel.setCurrentRate, or -1 when none was saved.
     */
    public static double getRate(String currencyCode) {
        return ControllerModel.getInstance().isCurrentRate(currencyCode);
    }
}
