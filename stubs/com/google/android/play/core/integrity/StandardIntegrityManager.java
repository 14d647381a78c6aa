// Stand-in for Play Integrity's StandardIntegrityManager and its nested request, provider and
// token types. There is no Play Store here: preparing always succeeds, and each token request
// answers with a freshly generated token string (not a verdict Google would sign).
package com.google.android.play.core.integrity;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public interface StandardIntegrityManager {

    Task<StandardIntegrityTokenProvider> prepareIntegrityToken(PrepareIntegrityTokenRequest request);

    interface StandardIntegrityTokenProvider {
        Task<StandardIntegrityToken> request(StandardIntegrityTokenRequest request);
    }

    abstract class StandardIntegrityToken {
        public abstract String token();
    }

    abstract class PrepareIntegrityTokenRequest {
        public abstract long cloudProjectNumber();

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private long cloudProjectNumber;

            public Builder setCloudProjectNumber(long cloudProjectNumber) {
                this.cloudProjectNumber = cloudProjectNumber;
                return this;
            }

            public PrepareIntegrityTokenRequest build() {
                final long number = cloudProjectNumber;
                return new PrepareIntegrityTokenRequest() {
                    @Override
                    public long cloudProjectNumber() {
                        return number;
                    }
                };
            }
        }
    }

    abstract class StandardIntegrityTokenRequest {
        public abstract String requestHash();

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private String requestHash;

            public Builder setRequestHash(String requestHash) {
                this.requestHash = requestHash;
                return this;
            }

            public StandardIntegrityTokenRequest build() {
                final String hash = requestHash;
                return new StandardIntegrityTokenRequest() {
                    @Override
                    public String requestHash() {
                        return hash;
                    }
                };
            }
        }
    }

    /** What IntegrityManagerFactory.createStandard hands out in this stand-in. */
    final class LocalManager implements StandardIntegrityManager {
        @Override
        public Task<StandardIntegrityTokenProvider> prepareIntegrityToken(PrepareIntegrityTokenRequest request) {
            final long projectNumber = request.cloudProjectNumber();
            StandardIntegrityTokenProvider provider = tokenRequest -> {
                final String token = Base64.encodeToString((projectNumber + ":" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8),
                        Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
                return Tasks.forResult(new StandardIntegrityToken() {
                    @Override
                    public String token() {
                        return token;
                    }
                });
            };
            return Tasks.forResult(provider);
        }
    }
}
