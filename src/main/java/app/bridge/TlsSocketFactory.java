/*
 * SSL socket factory that forwards every call to the platform default HttpsURLConnection factory.
 * Each SSLSocket it produces is wrapped in a WrappedSslSocket built from the delegate and the raw
 * socket. The constructor first runs TlsSetup.prepare with the application context, then reads the
 * default factory, so the delegate is whichever default is in place after that setup. Cipher-suite
 * queries go straight to the delegate.
 */
package app.bridge;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import tls.TlsSetup;
import vixr.bermuda.MyApplication;

public final class TlsSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;

    /**
     * A null context skips setup and setup errors are only printed; either way the factory is
     * still built on the current default.
     */
    public TlsSocketFactory() {
        try {
            Context appContext = MyApplication.getAppContext();
            if (appContext != null) {
                TlsSetup.prepare(appContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    /**
     * Sockets that are not SSLSocket instances pass through unwrapped.
     */
    public final Socket wrapSocket(Socket socket) {
        if (socket instanceof SSLSocket) {
            return new WrappedSslSocket(delegate, (SSLSocket) socket);
        }
        return socket;
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return wrapSocket(delegate.createSocket(s, host, port, autoClose));
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override // javax.net.SocketFactory
    public final Socket createSocket(String host, int port) throws IOException {
        return wrapSocket(delegate.createSocket(host, port));
    }

    @Override // javax.net.SocketFactory
    public final Socket createSocket(String host, int port, java.net.InetAddress localAddress, int localPort) throws IOException {
        return wrapSocket(delegate.createSocket(host, port, localAddress, localPort));
    }

    @Override // javax.net.SocketFactory
    public final Socket createSocket(java.net.InetAddress host, int port) throws IOException {
        return wrapSocket(delegate.createSocket(host, port));
    }

    @Override // javax.net.SocketFactory
    public final Socket createSocket(java.net.InetAddress address, int port, java.net.InetAddress localAddress, int localPort) throws IOException {
        return wrapSocket(delegate.createSocket(address, port, localAddress, localPort));
    }
}
