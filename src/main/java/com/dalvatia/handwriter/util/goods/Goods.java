/*
 * Builds a static catalog, filled once when the class loads, that maps each product id to a
 * Product. Each product carries a display name, a preview image resource and three font resource
 * ids. Callers read products by id from the shared map.
 */
package com.dalvatia.handwriter.util.goods;

import com.dalvatia.handwriter.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Goods {
    /**
     * A HashMap, so iterating it gives no particular order of products; the map is public and
     * mutable, so changes are visible to all users.
     */
    public static Map<String, Product> GoodsMap = new HashMap<>();

    static {
        // The id is written twice, here and as the map key, and the two must match for lookups by
        // Product.getId() to find the entry.
        Product woipotProduct = new Product("font_woipot_pro", "Woipot Pro",
                R.mipmap.woipot_pre, Arrays.asList(R.font.woipot1, R.font.woipot2, R.font.woipot3));
        GoodsMap.put("font_woipot_pro", woipotProduct);

        Product alexProduct = new Product("font_alex_pro", "Alex Pro",
                R.mipmap.alex_pre, Arrays.asList(R.font.malaxovfont1, R.font.malaxovfont2, R.font.malaxovfont3));
        GoodsMap.put("font_alex_pro", alexProduct);

        Product laconicalProduct = new Product("font_laco_pro", "Laconical Pro",
                R.mipmap.pre_bio, Arrays.asList(R.font.biofont, R.font.biofont2, R.font.biofont3));
        GoodsMap.put("font_laco_pro", laconicalProduct);

        Product estouticProduct = new Product("font_estoutic_pro", "Estoutic Pro",
                R.mipmap.estoutic_pre, Arrays.asList(R.font.estoutic1, R.font.estoutic2, R.font.estoutic3));
        GoodsMap.put("font_estoutic_pro", estouticProduct);

        Product doriniusProduct = new Product("font_dorinius_pro", "Dorinius Prem",
                R.mipmap.dorinius_pre, Arrays.asList(R.font.dorinius1, R.font.dorinius2, R.font.dorinius3));
        GoodsMap.put("font_dorinius_pro", doriniusProduct);
    }

}
