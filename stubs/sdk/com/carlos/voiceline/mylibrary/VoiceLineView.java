// Stand-in for the voiceline library's VoiceLineView (not served by any registry): a View that keeps
// the volume it is given (0 to 100) and draws it as a bar across its middle.
package com.carlos.voiceline.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VoiceLineView extends View {
    private final Paint paint = new Paint();
    private int volume;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#fc9b45"));
    }

    public void setVolume(int volume) {
        this.volume = volume;
        invalidate();
    }

    public int getVolume() {
        return volume;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = getHeight() * Math.max(1, Math.min(volume, 100)) / 200f;
        canvas.drawRect(0, getHeight() / 2f - half, getWidth(), getHeight() / 2f + half, paint);
    }
}
