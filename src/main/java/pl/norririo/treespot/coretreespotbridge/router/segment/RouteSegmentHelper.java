/*
 * Declares a public class with no declared fields or methods.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment;

public class RouteSegmentHelper {
}
