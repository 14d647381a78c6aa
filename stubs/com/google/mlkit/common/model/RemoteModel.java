// Stand-in for ML Kit's RemoteModel (com.google.mlkit:common): a model the RemoteModelManager
// stand-in downloads, lists and deletes.
package com.google.mlkit.common.model;

public abstract class RemoteModel {
    private final String modelName;

    protected RemoteModel(String modelName) {
        this.modelName = modelName;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((RemoteModel) other).modelName.equals(modelName);
    }

    @Override
    public int hashCode() {
        return modelName.hashCode();
    }
}
