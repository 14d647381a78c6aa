/*
 * Layering flag of an HttpRoute; LAYERED prints as l in toString.
 */
package http.route;

public enum LayerType {
    PLAIN, LAYERED
}
