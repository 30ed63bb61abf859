package unnamed;

import com.anjlab.android.iab.v3.SkuDetails;
import com.dalvatia.handwriter.main.App;

import java.io.IOException;

/**
 * One font family: its product id, name, preview image and the asset path its variants are
 * numbered from ("fonts/x.otf" stands for "fonts/x1.otf", "fonts/x2.otf", ...). Activated means
 * usable (pack fonts and Forichok); a locked catalogue font is not.
 */
public class FontDownload {
    private final String id;
    private final String name;
    private final int previewRes;
    private final String path;
    private boolean activated;
    private int variantCount = -1;
    /**
     * The price, cached by FontStore.getFontCost.
     */
    public SkuDetails skuDetails;

    public FontDownload(String id, String name, int previewRes, String assetPath) {
        this.id = id;
        this.name = name;
        this.previewRes = previewRes;
        this.path = assetPath;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPreviewRes() {
        return previewRes;
    }

    public String getPath() {
        return path;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    /**
     * How many numbered variant assets exist, counted once from 1 up to the first missing one.
     */
    public int getVariantCount() {
        if (variantCount < 0) {
            String[] parts = path.split("\\.");
            int count = 0;
            while (assetExists(String.format("%s%d.%s", parts[0], count + 1, parts[1])))
                count++;
            variantCount = count;
        }
        return variantCount;
    }

    private static boolean assetExists(String assetName) {
        try {
            App.getInstance().getAssets().open(assetName).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
