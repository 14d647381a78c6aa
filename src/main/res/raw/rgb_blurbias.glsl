// RGB_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D rgb_tex;

// Blur by sampling a coarser mipmap level (the frame texture has mipmaps).
void main() {
  gl_FragColor = vec4(texture2D(rgb_tex, interp_tc, 3.0).rgb, 1.0);
}
