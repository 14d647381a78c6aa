// RGB_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D rgb_tex;
// Face box in texture coordinates, set each frame while a face is detected.
uniform float left;
uniform float right;
uniform float top;
uniform float bottom;

// Blurs the face box through a coarse mipmap level; the rest stays sharp.
void main() {
  vec2 tc = interp_tc;
  bool inside = tc.x >= left && tc.x <= right && tc.y >= bottom && tc.y <= top;
  vec3 c = inside ? texture2D(rgb_tex, tc, 5.0).rgb : texture2D(rgb_tex, tc).rgb;
  gl_FragColor = vec4(c, 1.0);
}
