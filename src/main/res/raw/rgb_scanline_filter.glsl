// RGB_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D rgb_tex;

// Scanlines: every other pair of view rows is darkened. The constant subtracted below is replaced with the
// view's bottom offset in the frame, so the lines start at the view's own bottom row.
void main() {
  vec3 c = texture2D(rgb_tex, interp_tc).rgb;
  float row = floor((gl_FragCoord.y - 0.500) / 2.0);
  float dark = mod(row, 2.0) < 1.0 ? 1.0 : 0.6;
  gl_FragColor = vec4(c * dark, 1.0);
}
