/*
 * Empty public class with no fields, methods or constructors declared.
 */
package pl.norririo.framework.treespot_quest_framework.entities;

public class Quest_$$ExternalSynthetic0 {
}
