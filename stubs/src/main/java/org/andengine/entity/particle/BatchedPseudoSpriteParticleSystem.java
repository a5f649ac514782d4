package org.andengine.entity.particle;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's BatchedPseudoSpriteParticleSystem: on each update it emits particles
 * from its emitter at a rate between minRate and maxRate per second while fewer than maxParticles
 * live, sets each up with the initializers, moves it, applies the modifiers and removes it once
 * expired. The particles are sprites kept as children; the blend function is only kept.
 */
public class BatchedPseudoSpriteParticleSystem extends Entity {
    private final RectangleParticleEmitter emitter;
    private final float minRate;
    private final float maxRate;
    private final int maxParticles;
    private final TextureRegion textureRegion;
    private final VertexBufferObjectManager vertexBufferObjectManager;
    private final List<IParticleInitializer<UncoloredSprite>> initializers = new ArrayList<>();
    private final List<IParticleModifier<UncoloredSprite>> modifiers = new ArrayList<>();
    private final List<Particle<UncoloredSprite>> particles = new ArrayList<>();
    private float pending;
    private int blendSource;
    private int blendDestination;

    public BatchedPseudoSpriteParticleSystem(RectangleParticleEmitter emitter, float minRate, float maxRate,
                                             int maxParticles, TextureRegion textureRegion,
                                             VertexBufferObjectManager vertexBufferObjectManager) {
        super(0, 0);
        this.emitter = emitter;
        this.minRate = minRate;
        this.maxRate = maxRate;
        this.maxParticles = maxParticles;
        this.textureRegion = textureRegion;
        this.vertexBufferObjectManager = vertexBufferObjectManager;
    }

    public void setBlendFunction(int source, int destination) {
        blendSource = source;
        blendDestination = destination;
    }

    public void addParticleInitializer(IParticleInitializer<UncoloredSprite> initializer) {
        initializers.add(initializer);
    }

    /**
     * Modifiers run only on updates here; in AndEngine a particle modifier is also an initializer,
     * called when the particle is emitted.
     */
    public void addParticleModifier(IParticleModifier<UncoloredSprite> modifier) {
        modifiers.add(modifier);
    }

    @Override
    public void onUpdate(float secondsElapsed) {
        for (Particle<UncoloredSprite> particle : new ArrayList<>(particles)) {
            particle.onUpdate(secondsElapsed);
            for (IParticleModifier<UncoloredSprite> modifier : modifiers) {
                modifier.onUpdateParticle(particle);
            }
            if (particle.isExpired()) {
                particles.remove(particle);
                detachChild(particle.getEntity());
            }
        }
        pending += Particle.random(minRate, maxRate) * secondsElapsed;
        while (pending >= 1 && particles.size() < maxParticles) {
            pending--;
            emit();
        }
        super.onUpdate(secondsElapsed);
    }

    private void emit() {
        float[] position = emitter.nextPosition();
        float x = position[0] - textureRegion.getWidth() / 2;
        float y = position[1] - textureRegion.getHeight() / 2;
        // Each particle here is an UncoloredSprite attached as a child; AndEngine's class uses
        // plain Entity particles and draws them all through one sprite batch with the texture
        // region.
        Particle<UncoloredSprite> particle = new Particle<>(new UncoloredSprite(x, y, textureRegion, vertexBufferObjectManager));
        for (IParticleInitializer<UncoloredSprite> initializer : initializers) {
            initializer.onInitializeParticle(particle);
        }
        particles.add(particle);
        attachChild(particle.getEntity());
    }
}
