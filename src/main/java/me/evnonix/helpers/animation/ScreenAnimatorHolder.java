package me.evnonix.helpers.animation;

/**
 * Interface for accessing ScreenAnimator on Screen objects via mixin.
 */
public interface ScreenAnimatorHolder {
    /**
     * The evnonix$ prefix keeps the method name from clashing with other members added to
     * Screen by mixins.
     */
    ScreenAnimator evnonix$getScreenAnimator();
}
