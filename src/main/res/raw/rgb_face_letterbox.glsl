// RGB_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D rgb_tex;
// Face box in texture coordinates, set each frame while a face is detected.
uniform float left;
uniform float right;
uniform float top;
uniform float bottom;

// Letterbox around the face: the box is shown, everything outside it is black.
void main() {
  vec2 tc = interp_tc;
  bool inside = tc.x >= left && tc.x <= right && tc.y >= bottom && tc.y <= top;
  gl_FragColor = inside ? vec4(texture2D(rgb_tex, tc).rgb, 1.0) : vec4(0.0, 0.0, 0.0, 1.0);
}
