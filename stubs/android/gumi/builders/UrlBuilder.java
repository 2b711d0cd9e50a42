// Stand-in for gumi.builders.UrlBuilder (the old gumi url-builder library), which no registry
// serves. Its successor io.mikael:urlbuilder (a dependency) has the same calls in package
// io.mikael.urlbuilder, so this delegates to it.
package gumi.builders;

public final class UrlBuilder {
    private final io.mikael.urlbuilder.UrlBuilder delegate;

    private UrlBuilder(io.mikael.urlbuilder.UrlBuilder delegate) {
        this.delegate = delegate;
    }

    public static UrlBuilder fromString(String url) {
        return new UrlBuilder(io.mikael.urlbuilder.UrlBuilder.fromString(url));
    }

    /** Returns a new builder with the parameter appended; this one is unchanged. */
    public UrlBuilder addParameter(String key, String value) {
        return new UrlBuilder(delegate.addParameter(key, value));
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
