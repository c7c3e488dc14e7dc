// Stands in for Glide's BaseRequestOptions: how a loaded bitmap is shaped.
package v3;

public class a_2 {
    public m3.h_2 transformation;

    /** apply: takes over the other options' settings. */
    public a_2 t(a_2 options) {
        if (options.transformation != null) transformation = options.transformation;
        return this;
    }

    /** transform with its downsample strategy. */
    public a_2 r(m3.j_2 downsample, m3.h_2 transformation) {
        this.transformation = transformation;
        return this;
    }
}
