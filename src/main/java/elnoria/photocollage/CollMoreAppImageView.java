/*
 * An image view that acts as a link to an app's store page. Each constructor makes the view its
 * own click listener, setPackageName turns a package name into a market link, and a tap opens that
 * link through the context given at construction. setAnimation is an int-id overload that loads
 * and starts an animation at once.
 */
package elnoria.photocollage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class CollMoreAppImageView extends ImageView implements View.OnClickListener {
	
    /**
     * Kept from the constructor to load animation resources and to start the store activity on
     * tap.
     */
    Context context;
    private String marketUrl;
	
    /**
     * This getter and the other getters and setters that only call the superclass change nothing
     * about how the view behaves.
     */
    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
    }
    
    
    
    @Override
	public boolean getAdjustViewBounds() {
	
		return super.getAdjustViewBounds();
	}

	@Override
	public ScaleType getScaleType() {
		
		return super.getScaleType();
	}
	@Override
	public boolean getBaselineAlignBottom() {
		
		return super.getBaselineAlignBottom();
	}

	@Override
	public int getBaseline() {
		
		return super.getBaseline();
	}

	@Override
	public Matrix getImageMatrix() {
		
		return super.getImageMatrix();
	}

	@Override
	public void setCropToPadding(boolean cropToPadding) { 
		super.setCropToPadding(cropToPadding);
	}

	@Override
	public boolean getCropToPadding() { 
		
		return super.getCropToPadding();
	}

	@Override
	public int getMaxHeight() {
		return super.getMaxHeight();
	}
    
	@Override
	public boolean hasOverlappingRendering() {  
		return super.hasOverlappingRendering();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		super.setScaleType(scaleType);
	}

	@Override
	public void setVisibility(int visibility) { 
		super.setVisibility(visibility);
	}

	@Override
	public int getImageAlpha() { 
		return super.getImageAlpha();
	}

	
	/***************** CONSTRUCTORS ********************/
    public CollMoreAppImageView(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        this.context = context;
        this.setOnClickListener(this);
    }
    
    /**
     * Overloads View.setAnimation with a resource id: the animation is loaded from that id and
     * started right away instead of being stored for later.
     */
    public void setAnimation(int animationId) {

        startAnimation(AnimationUtils.loadAnimation(context, animationId));
    }
    
     public void setPackageName(String packageName) {
         marketUrl = "market://details?id=" + packageName;
    }
     
	public CollMoreAppImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOnClickListener(this);
    }

    public CollMoreAppImageView(Context context) {
        super(context);
        this.context = context;
        this.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) 
    {
    	Log.d("check", "clicked");
        // setPackageName must be called before the first tap; until then marketUrl is null.
        // A device with no store app to open the link leaves the tap without effect.
        try {
            context.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException anfe) {
        }
    }
    
    
    
	@Override
	public ColorFilter getColorFilter() {
		return super.getColorFilter();
	}
}
