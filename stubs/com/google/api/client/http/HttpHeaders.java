// Stand-in: library internals named only by relocated library code that nothing live runs.
package com.google.api.client.http;

public class HttpHeaders {
}
