// RGB_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D rgb_tex;
uniform sampler2D texture_filter1; // analogframe (frame drawn over the picture)

void main() {
  vec3 c = texture2D(rgb_tex, interp_tc).rgb;
  // Faded, slightly warm film look.
  c = mix(vec3(0.08, 0.06, 0.04), vec3(1.0, 0.97, 0.9), c);
  vec4 frame = texture2D(texture_filter1, interp_tc);
  gl_FragColor = vec4(mix(c, frame.rgb, frame.a), 1.0);
}
