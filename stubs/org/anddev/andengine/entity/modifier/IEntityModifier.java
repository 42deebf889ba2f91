// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.entity.modifier;

/**
 * A change over time to what an entity looks like. Nothing is drawn here, so none of them run.
 */
public interface IEntityModifier {
}
