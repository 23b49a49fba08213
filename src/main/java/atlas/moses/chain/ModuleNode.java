/*
 * Abstract singly linked node holding a target Module subclass and the next node.
 */
package atlas.moses.chain;

public abstract class ModuleNode {

    Class<? extends Module> targetClass;
    ModuleNode next;
}
