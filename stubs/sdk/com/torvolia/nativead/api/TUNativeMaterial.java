// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.nativead.api;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/** The content of a filled native ad. */
public interface TUNativeMaterial {
    String getTitle();

    String getDescriptionText();

    String getCallToActionText();

    Double getStarRating();

    View getAdIconView();

    String getIconImageUrl();

    View getAdMediaView(Object... objects);

    int getMainImageHeight();

    int getMainImageWidth();

    List<String> getImageUrlList();

    String getMainImageUrl();

    String getAdChoiceIconUrl();

    Bitmap getAdLogo();

    View getAdLogoView();
}
