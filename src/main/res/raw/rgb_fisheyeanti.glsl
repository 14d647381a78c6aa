// RGB_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D rgb_tex;

// Inverse fisheye: pinches the centre inside the unit circle, edges stay in place.
void main() {
  vec2 p = interp_tc * 2.0 - 1.0;
  float r = length(p);
  if (r > 0.0 && r < 1.0) {
    p *= pow(r, -0.4);
  }
  gl_FragColor = vec4(texture2D(rgb_tex, p * 0.5 + 0.5).rgb, 1.0);
}
