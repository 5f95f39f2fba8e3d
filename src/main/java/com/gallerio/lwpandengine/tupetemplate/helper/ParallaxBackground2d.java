package com.gallerio.lwpandengine.tupetemplate.helper;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;

import java.util.ArrayList;

/**
 * A background of stacked sprite layers, drawn in the order they were attached. Each layer moves
 * from where its sprite stood when attached by the parallax value times its factor times its rank.
 * With layer speed 0 ("near") later-attached layers get higher ranks and move more; with 1
 * ("far") earlier-attached ones do.
 */
public class ParallaxBackground2d extends Background {

    private final ArrayList<ParallaxBackground2dEntity> mParallaxEntities = new ArrayList<>();
    private float mParallaxValueX, mParallaxValueY;
    private int mLayerSpeed;

    public ParallaxBackground2d(float red, float green, float blue) {
        super(red, green, blue);
    }

    public void setParallaxValue(float parallaxValueX, float parallaxValueY) {
        mParallaxValueX = parallaxValueX;
        mParallaxValueY = parallaxValueY;
    }

    public void setLayerSpeed(int layerSpeed) {
        mLayerSpeed = layerSpeed;
    }

    public void attachParallaxEntity(ParallaxBackground2dEntity parallaxEntity) {
        mParallaxEntities.add(parallaxEntity);
    }

    public void detachAllEntity() {
        mParallaxEntities.clear();
    }

    @Override
    public void onDraw(GLState glState, Camera camera) {
        super.onDraw(glState, camera);
        int count = mParallaxEntities.size();
        for (int i = 0; i < count; i++) {
            int rank = mLayerSpeed == 0 ? i + 1 : count - i;
            mParallaxEntities.get(i).onDraw(glState, camera, mParallaxValueX * rank, mParallaxValueY * rank);
        }
    }

    public static class ParallaxBackground2dEntity {

        private final float mParallaxFactorX, mParallaxFactorY;
        private final Sprite mSprite;
        private final float mStartX, mStartY;

        public ParallaxBackground2dEntity(float parallaxFactorX, float parallaxFactorY, Sprite sprite) {
            mParallaxFactorX = parallaxFactorX;
            mParallaxFactorY = parallaxFactorY;
            mSprite = sprite;
            mStartX = sprite.getX();
            mStartY = sprite.getY();
        }

        void onDraw(GLState glState, Camera camera, float parallaxValueX, float parallaxValueY) {
            mSprite.setPosition(mStartX + parallaxValueX * mParallaxFactorX, mStartY + parallaxValueY * mParallaxFactorY);
            mSprite.onDraw(glState, camera);
        }
    }
}
