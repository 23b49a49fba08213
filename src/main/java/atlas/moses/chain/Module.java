/*
 * Empty marker interface that ModuleNode uses to bound the class each node targets.
 */
package atlas.moses.chain;

public interface Module {
}
