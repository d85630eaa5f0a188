package adsconfig;

import com.solrenia.seach.model.ads.bean.AdsBean;
import com.solrenia.seach.util.ads.AdMobManager;

/**
 * The app's ad placements: the key the config names them by, their ad type and the unit id used
 * when the config has none.
 */
public enum AdsPlacement {
    REWARDED_RESTORE("rewarded_restore", AdMobManager.TYPE_REWARDED, "ca-app-pub-0000000000000000/0000000000"),
    OPEN_INTERSTITIAL("open_interstitial", AdMobManager.TYPE_OPEN, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

    private final String key;
    private final int type;
    private final String defaultAdId;

    AdsPlacement(String key, int type, String defaultAdId) {
        this.key = key;
        this.type = type;
        this.defaultAdId = defaultAdId;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public static AdsPlacement getEnumForKey(String key) {
        for (AdsPlacement placement : values()) {
            if (placement.key.equals(key)) {
                return placement;
            }
        }
        return null;
    }

    /**
     * The bean resolved from the stored config for the placement with this key, or null when no
     * placement has it. Needs AdMobManager's instance.
     */
    public static AdsBean getAdsBean(String key) {
        AdsPlacement placement = getEnumForKey(key);
        if (placement == null) {
            return null;
        }
        return AdMobManager.instance.resolveAdsBean(placement.defaultAdId, placement.key, placement.type);
    }
}
