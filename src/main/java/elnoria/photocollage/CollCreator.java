package elnoria.photocollage;

import android.app.Application;

/**
 * The application; the editor records the screen width here.
 */
public class CollCreator extends Application {

    private int screenWidth;

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }
}
