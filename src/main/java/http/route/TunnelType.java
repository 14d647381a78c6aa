/*
 * Tunnel flag of an HttpRoute; TUNNELLED requires proxies and prints as t.
 */
package http.route;

public enum TunnelType {
    PLAIN, TUNNELLED
}
