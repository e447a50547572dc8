// Stand-in for the BlurView library (eightbitlab.com.blurview), which no registry the build reaches
// serves: the container whose content a BlurView would blur; a plain FrameLayout.
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurTarget extends FrameLayout {
    public BlurTarget(Context context) {
        super(context);
    }

    public BlurTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
