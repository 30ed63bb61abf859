package unnamed;

import com.dalvatia.handwriter.util.goods.Goods;
import com.dalvatia.handwriter.util.goods.Product;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The font catalogue as FontStore reads it: Goods' products (id, name, preview), each with the
 * asset path of its variants, keyed by product id in Goods' order; and the subscription sku that
 * unlocks them all.
 */
public class FontCatalog {
    public static final String subscriptionSku = EventConstants.SUBSCRIPTION_ID;
    public static final Map<String, FontDownload> fonts = new LinkedHashMap<>();

    static {
        add("font_woipot_pro", "fonts/woipot.ttf");
        add("font_alex_pro", "fonts/malaxovfont.ttf");
        add("font_laco_pro", "fonts/biofont.ttf");
        add("font_estoutic_pro", "fonts/estoutic.ttf");
        add("font_dorinius_pro", "fonts/dorinius.ttf");
    }

    private static void add(String id, String assetPath) {
        Product product = Goods.GoodsMap.get(id);
        fonts.put(id, new FontDownload(id, product.getName(), product.getPreImageId(), assetPath));
    }
}
